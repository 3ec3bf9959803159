/*
 * Converts values between pixels and the TypedValue units px, dp, in, mm, pt and sp using the
 * current DisplayMetrics, and loads drawables by resource id. DP2LP and LP2DP are inverses of each
 * other. Physical units go through inches using xdpi, the horizontal density, so vertical lengths
 * are converted with the same factor. An unit number that matches no case leaves the result at 0.
 */
package app.splash;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * <h1>单位换算方法</h1>
 * 
 * <p>
 * 逻辑单位转换
 * </p>
 */
public class UnitUtil
{
	/**
	 * 毫米到英寸的比率
	 */
	private final static double MM2Inch = 0.03937007874015748;
	/**
	 * 英寸到毫米
	 */
	private final static double Inch2MM = 25.4;
	/**
	 * 英寸到磅
	 */
	private final static double Inch2Pound = 72.0;
	/**
	 * 磅到英寸
	 */
	private final static double Pound2Inch = 0.013888888888888888;

	/**
	 * 将像素值转换为指定单位的值（未知单位返回0）
	 * 
	 * @param unitNo
	 *          目标单位(TypedValue.COMPLEX_UNIT_*)
	 * @param pxValue
	 *          像素值
	 * @return 换算结果
	 */
	public static double DP2LP(int unitNo, double pxValue)
	{
		double result = 0;
		// 获得显示和字体信息
		DisplayMetrics dm = AppHelper.getResources().getDisplayMetrics();
		// Example with density 2.0 and xdpi 254: 100 px gives 50 dp, and 254 px gives 1 in,
		// 254*25.4/254 = 25.4 mm, or 254*72/254 = 72 pt.
		switch (unitNo)
		{
			case TypedValue.COMPLEX_UNIT_PX:
				// px
				result = pxValue;
				break;
			case TypedValue.COMPLEX_UNIT_DIP:
				// dp
				result = pxValue / dm.density;
				break;
			case TypedValue.COMPLEX_UNIT_IN:
				result = pxValue / dm.xdpi;
				break;
			case TypedValue.COMPLEX_UNIT_MM:
				// mm
				result = pxValue * Inch2MM / dm.xdpi;
				break;
			case TypedValue.COMPLEX_UNIT_PT:
				// pt
				result = pxValue * Inch2Pound / dm.xdpi;
				break;
			case TypedValue.COMPLEX_UNIT_SP:
				// sp
				result = pxValue / dm.scaledDensity;
				break;
		}
		return result;
	}

	/**
	 * 将指定单位的值转换为像素值（未知单位返回0）
	 * 
	 * @param unitNo
	 *          源单位(TypedValue.COMPLEX_UNIT_*)
	 * @param value
	 *          源单位下的值
	 * @return 像素值
	 */
	public static double LP2DP(int unitNo, double value)
	{
		double result = 0;
		// 获得显示和字体信息
		DisplayMetrics dm = AppHelper.getResources().getDisplayMetrics();
		// Example with xdpi 254: 10 mm gives 10*254*0.03937 ≈ 100 px, and 72 pt gives 72*254/72 =
		// 254 px, the reverse of DP2LP.
		switch (unitNo)
		{
			case TypedValue.COMPLEX_UNIT_PX:
				// px
				result = value;
				break;
			case TypedValue.COMPLEX_UNIT_DIP:
				// dp
				result = value * dm.density;
				break;
			case TypedValue.COMPLEX_UNIT_IN:
				result = value * dm.xdpi;
				break;
			case TypedValue.COMPLEX_UNIT_MM:
				// mm
				result = value * dm.xdpi * MM2Inch;
				break;
			case TypedValue.COMPLEX_UNIT_PT:
				// pt
				result = value * dm.xdpi * Pound2Inch;
				break;
			case TypedValue.COMPLEX_UNIT_SP:
				// sp
				result = value * dm.scaledDensity;
				break;
		}
		return result;
	}

	// 从资源文件中获取Drawable
	public static Drawable getDrawable2(int id)
	{
		Drawable result = null;
		// Id 0 and any exception from the resource lookup both return null, so callers such as
		// StateDrawableFactory must check the result.
		if (id != 0)
		{
			try
			{
				result = AppHelper.getResources().getDrawable(id);
			}
			catch (Exception e)
			{
				result = null;
			}
		}
		return result;
	}

}
