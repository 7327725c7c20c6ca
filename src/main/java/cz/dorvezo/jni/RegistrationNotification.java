/*
 * Builds display text for a registration state: ("alice", true) gives "alice: registered", and a
 * null account gives "No account" whatever the flag.
 */
package cz.dorvezo.jni;

public class RegistrationNotification
{
	public final String text;

	public RegistrationNotification( String account, boolean registered )
	{
		text = account == null ? "No account" : account + ( registered ? ": registered" : ": not registered" );
	}
}
