/*
 * A tab caption laid out as a centred vertical column: the icon on top, held to exactly the given
 * width and height in pixels, with the caption text below it.
 */
package cz.dorvezo.controlls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabCaptionView extends LinearLayout
{
	public TabCaptionView( Context context, String caption, Drawable icon, int width, int height )
	{
		super( context );

		setOrientation( VERTICAL );
		setGravity( Gravity.CENTER );

		ImageView image = new ImageView( context );
		image.setImageDrawable( icon );
		addView( image, new LayoutParams( width, height ) );

		TextView text = new TextView( context );
		text.setText( caption );
		addView( text );
	}
}
