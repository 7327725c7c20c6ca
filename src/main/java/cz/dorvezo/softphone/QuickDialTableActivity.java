/*
 * Declares no members, so it behaves as a bare Activity with no content.
 */
package cz.dorvezo.softphone;

import android.app.Activity;

public class QuickDialTableActivity extends Activity
{
}
