package com.dalsaria.myapp.util.ui.shipei;

import android.widget.RelativeLayout;

/**
 * Places a box given on the Config.width x Config.height design grid on the real screen.
 */
public class UIFactory {

	/**
	 * x and y become the left and top margins. When square is true, width and height both scale
	 * by Axis.scale so that a square stays square. A negative size (MATCH_PARENT, WRAP_CONTENT) is
	 * kept as it is.
	 */
	public static RelativeLayout.LayoutParams createRelativeLayoutParams(int x, int y,
			int width, int height, boolean square) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				width < 0 ? width : square ? Axis.scale(width) : Axis.scaleX(width),
				height < 0 ? height : square ? Axis.scale(height) : Axis.scaleY(height));
		lp.leftMargin = Axis.scaleX(x);
		lp.topMargin = Axis.scaleY(y);
		return lp;
	}
}
