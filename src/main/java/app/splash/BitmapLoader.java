package app.splash;

public class BitmapLoader {

	/**
     * Computes the sample size for an image of the given size.
     * A negative maxDimension means no sampling; 0 uses the shorter
     * screen side and 1 the longer screen side as the limit.
     */
    static int computeSampleSize(int width, int height, int maxDimension) {
        if(maxDimension < 0) return 1;
        
        if(maxDimension <= 1) {
        	android.util.DisplayMetrics metrics = app.splash.AppHelper.getResources().getDisplayMetrics();
        	
        	if(maxDimension == 0) {
        		maxDimension = Math.min(metrics.widthPixels, metrics.heightPixels);
        	} else {
        		maxDimension = Math.max(metrics.widthPixels, metrics.heightPixels);
        	}
        }
        
        // The area limit is the side squared, e.g. 1080 gives 1166400.
        return computeSampleSize(width, height, maxDimension, maxDimension * maxDimension); 
    }

    /**
     * Computes the sample size for a given image size, side length and area.
     * -1 for maxDimension or maxArea means that limit is not used.
     * Results up to 8 are rounded up to a power of 2, larger ones to a multiple of 8.
     * 
     * @param width The original image width
     * @param height The original image height
     * @param maxDimension The side length limit, or -1
     * @param maxArea The area limit in pixels, or -1
     * @return The sample size to decode with
     */
    static int computeSampleSize(int width, int height, int maxDimension, int maxArea) {
        if(maxArea == -1 && maxDimension == -1) return 1;
        
        // 128 when unused. For example, 4000x3000 with a limit of 1000 gives min(4,3)=3.
        int sizeBySide = maxDimension == -1 ? 128 : (int)Math.min(Math.floor(width / (double) maxDimension), Math.floor(height / (double) maxDimension));
        // For example, 4000x3000 with a limit of 1000000 gives ceil(3.46)=4.
        int sizeByArea = maxArea == -1 ? 1 : (int)Math.ceil(Math.sqrt((double) width * height / maxArea));

        int initialSize;
        if(maxArea == -1) {
            initialSize = sizeBySide;
        } else if(maxDimension == -1) {
            initialSize = sizeByArea;
        } else {
            initialSize = Math.max(sizeByArea, sizeBySide);
        }

        int sampleSize;
        // For example, 3 becomes 4, and anything of 1 or less stays 1.
        if(initialSize <= 8) {
            sampleSize = 1;
            while (sampleSize < initialSize) {
                sampleSize <<= 1;
            }
        } else {
            // For example, 9 rounds up to 16 and 17 to 24.
            sampleSize = (initialSize + 7) / 8 * 8;
        }

        return sampleSize;
    }
	
	public static android.graphics.Bitmap loadBitmap(final int resId, final int maxSize) {
		int sampleSize = 1;

		android.graphics.Bitmap result = null;
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		
		options.inSampleSize = sampleSize;
		
		// A negative maxSize skips the bounds pass, and the first decode is at full size.
		if(maxSize >= 0) {
			// Read the image size first and pick a sample size from it
			options.inJustDecodeBounds = true;
			android.graphics.BitmapFactory.decodeResource(app.splash.AppHelper.getResources(), resId, options);
			
			// An unreadable or zero-sized resource yields null before any full decode.
			if(options.mCancel || options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			
			sampleSize = computeSampleSize(options.outWidth, options.outHeight, maxSize);
			
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
		}
		
		
		// Each OutOfMemoryError doubles the sample size, e.g. 1, 2, 4, 8, 16, and then it gives
		// up. A computed size above 16 is still tried once.
		while(true) {
			// Give up once the sample size passes both 16 and the computed size
			if (options.inSampleSize <= 0 || options.inSampleSize > Math.max(16, sampleSize)) {
				result = null;
				
				break;
			}
			
			try {
				// decodeResource itself returns null if the resource cannot be decoded.
				result = android.graphics.BitmapFactory.decodeResource(app.splash.AppHelper.getResources(), resId, options);
				
				break;
			} catch(OutOfMemoryError e) {
				// Retry with a smaller image
			}

	        options.inSampleSize <<= 1;
		}
		
		
		return result;
	}
}
