/*
 * Immutable holder for the EULA text, an accept string and an activity class, set once by the
 * constructor and only read back.
 */
package cz.dorvezo.settings;

public class Eula
{
	private final String mEula;
	private final String mAccept;
	private final Class<?> mActivity;

	public Eula( String eula, String accept, Class<?> activity )
	{
		mEula = eula;
		mAccept = accept;
		mActivity = activity;
	}

	public String getEula()
	{
		return mEula;
	}

	public String getAccept()
	{
		return mAccept;
	}

	public Class<?> getActivity()
	{
		return mActivity;
	}
}
