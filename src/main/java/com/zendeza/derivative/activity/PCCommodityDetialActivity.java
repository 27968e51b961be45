/*
 * Shows a product detail web page in a WebView, loading the address passed in the launching
 * intent, with a back image that closes the screen. The activity is also the WebView's touch
 * listener. When a second finger goes down it records both finger positions in the previous*
 * fields. On each two-finger move it compares the old and new finger distance to step the page
 * zoom out or in, then makes the new positions the baseline. onTouch always returns false, so the
 * WebView still gets every touch for its own scrolling and zooming.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

public class PCCommodityDetialActivity
  extends DerivativeActivity
  implements View.OnClickListener, View.OnTouchListener
{
  private ImageView leftImageView;
  private String detailUrl;
  private WebView webView;
  ProgressBar progressBar;
  
  /**
   * Finger positions from the last two-finger sample. Each move compares against the previous
   * sample, not the start of the gesture, because these are overwritten after every move.
   */
  private float previousFirstX;
  private float currentFirstX;
  private float previousSecondX;
  private float currentSecondX;
  
  private float previousFirstY;
  private float currentFirstY;
  private float previousSecondY;
  private float currentSecondY;
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    
    setContentView(R.layout.pc_commodity_detial_activity);
    // If the extra is missing, detailUrl is null and the StringBuffer below appends it as the text
    // "null", which is then loaded as the address.
    this.detailUrl = getIntent().getStringExtra("goods_detail_pc_view_url");
    
    // Order matters: initWebView uses the webView field that initViews assigns.
    initViews();
    initWebView();
  }
  
  private void initViews()
  {
    this.webView = ((WebView)findViewById(R.id.pc_commodity_detial_webview));
    this.leftImageView = ((ImageView)findViewById(R.id.pc_commodity_detial_left_imageview_id));
    this.leftImageView.setOnClickListener(this);
    this.progressBar = ((ProgressBar)findViewById(R.id.pc_commodity_detial_progressbar));
  }
  
  @SuppressLint({"SetJavaScriptEnabled"})
  private void initWebView()
  {
    webView.getSettings().setCacheMode(1);
    
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setUseWideViewPort(true);
    // Touches reach onTouch before the WebView handles them, which is what lets the pinch tracking
    // below run alongside normal scrolling.
    webView.setOnTouchListener(this);
    
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(this.detailUrl);
    webView.setWebViewClient(new CommodityDetailWebViewClient(this));
    webView.setWebChromeClient(new ProductDetailChromeClient(this));
    webView.loadUrl(localStringBuffer.toString());
  }
  
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.pc_commodity_detial_left_imageview_id: 
      finish();
    }
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    case 2: 
      // two-finger move: zoom when the finger distance changed by at least 25px
      if (paramMotionEvent.getPointerCount() == 2) {
        for (int i = 0; i < paramMotionEvent.getPointerCount(); i++)
        {
          if (i == 0)
          {
            this.currentFirstX = paramMotionEvent.getX(i);
            this.currentFirstY = paramMotionEvent.getY(i);
          }
          else if (i == 1)
          {
            this.currentSecondX = paramMotionEvent.getX(i);
            this.currentSecondY = paramMotionEvent.getY(i);
          }
        }
        // Example: fingers 100px apart at the last sample and 130px now give f2 - f1 = 30, at
        // least 25, so zoomIn runs. A change of 20px zooms nothing, but the baseline still moves,
        // so a pinch slower than 25px per move event never zooms.
        float f1 = (float)Math.sqrt(Math.pow(this.previousSecondX - this.previousFirstX, 2.0D) + Math.pow(this.previousSecondY - this.previousFirstY, 2.0D));
        float f2 = (float)Math.sqrt(Math.pow(this.currentSecondX - this.currentFirstX, 2.0D) + Math.pow(this.currentSecondY - this.currentFirstY, 2.0D));
        Log.d("onTouch", "disOld=" + f1 + "|disNew=" + f2);
        if (f1 - f2 >= 25.0F) {
          this.webView.zoomOut();
        } else if (f2 - f1 >= 25.0F) {
          this.webView.zoomIn();
        }
        this.previousFirstX = this.currentFirstX;
        this.previousSecondX = this.currentSecondX;
        this.previousFirstY = this.currentFirstY;
        this.previousSecondY = this.currentSecondY;
      }
      break;
    case 261: 
      // second finger down: remember the start positions
      if (paramMotionEvent.getPointerCount() == 2) {
        for (int j = 0; j < paramMotionEvent.getPointerCount(); j++) {
          if (j == 0)
          {
            this.previousFirstX = paramMotionEvent.getX(j);
            this.previousFirstY = paramMotionEvent.getY(j);
          }
          else if (j == 1)
          {
            this.previousSecondX = paramMotionEvent.getX(j);
            this.previousSecondY = paramMotionEvent.getY(j);
          }
        }
      }
      break;
    }
    // Returning false leaves the event unconsumed, so the WebView still processes it.
    return false;
  }
}
