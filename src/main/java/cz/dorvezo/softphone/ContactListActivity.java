/*
 * An activity with no behaviour of its own, so it shows an empty window.
 */
package cz.dorvezo.softphone;

import android.app.Activity;

public class ContactListActivity extends Activity
{
}
