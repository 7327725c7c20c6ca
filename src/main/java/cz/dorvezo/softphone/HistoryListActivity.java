/*
 * A plain activity that overrides nothing, leaving its window empty.
 */
package cz.dorvezo.softphone;

import android.app.Activity;

public class HistoryListActivity extends Activity
{
}
