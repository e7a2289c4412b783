/*
 * A WebView that, while its flag is set, measures against a near-unbounded height and writes the
 * measured height into its layout params, so the whole page fits inside a surrounding scroll
 * container; otherwise it measures normally.
 */
package helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ScrollableWebView extends WebView {

	public static final String RESOURCE_NAMESPACE = "http://schemas.android.com/apk/res-auto";
	private boolean webViewInsideScroll = true;

	public ScrollableWebView(Context context) {		
		super(context);
	}

	public ScrollableWebView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
		// Reads isWebViewInsideScroll from the app's resource namespace; if the attribute is
		// absent, the flag is true.
		this.setWebViewInsideScroll(attributeSet.getAttributeBooleanValue(RESOURCE_NAMESPACE, "isWebViewInsideScroll", true));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// if we are inside a scrollview, let the height grow to fit the whole content
		if(this.isWebViewInsideScroll()){  
			// (1<<24)-1 is 16777215, the largest size that the measured-size mask 0x00ffffff can
			// hold.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((1<<24)-1) 
					, MeasureSpec.AT_MOST));  
			ViewGroup.LayoutParams params = this.getLayoutParams();  
			params.height = this.getMeasuredHeight();  
			setLayoutParams(params);  
		}  
		else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}


	public boolean isWebViewInsideScroll() {
		return webViewInsideScroll;
	}

	public void setWebViewInsideScroll(boolean webViewInsideScroll) {
		this.webViewInsideScroll = webViewInsideScroll;
	}

}
