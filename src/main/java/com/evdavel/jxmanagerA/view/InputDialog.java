/*
 * A Dialog that loads the given layout and style, centres its window and sets the window width in
 * density-independent units scaled to pixels. Its helpers find views by fixed ids, confirmBtn,
 * closeBtn and edit, so the layout must contain them or the lookup returns null and the call
 * throws.
 */
package com.evdavel.jxmanagerA.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.evdavel.jxmanagerA.R;

public class InputDialog extends Dialog{
   
	public InputDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
		
		Window dialogWindow = getWindow();
        
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width field is read only here. Its initializer runs once super() returns, so it is
        // already 278. At density 2.0 that gives a 556 px wide window. A later setWidth call
        // resizes this window itself.
        lp.width = (int) (width * getDensity(context)); // 宽度  
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
		
	}
	
	/**
	 * Pixels per density-independent unit for the context's display, for example 3.0 on a
	 * high-density screen.
	 */
	private float getDensity(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}
	
	
private int width=278;

   /**
    * Takes a width in density-independent units, stores it and applies it to the window at once;
    * 300 at density 3.0 gives 900 px.
    */
   public void setWidth(int width){
	   this.width=width;
	   WindowManager.LayoutParams lp = getWindow().getAttributes();
	   lp.width = (int) (width * getDensity(getContext()));
	   getWindow().setAttributes(lp);
   }
 
  public void setHeight(int height){
	  
  }
 
  
   
   /**
    * Both this and setOnConfirmClickListener set the confirm button's listener, so the later call
    * replaces the earlier one.
    */
   public void setConfirmListener(View.OnClickListener listener){
	   
	   View confirmButton = findViewById(R.id.confirmBtn);
	   confirmButton.setOnClickListener(listener);
   }
   
   public void setCloseListener(View.OnClickListener listener){
		   
		   View closeButton = findViewById(R.id.closeBtn);
		   closeButton.setOnClickListener(listener);
	   }
   
   String title;
   EditText editText;
   View.OnClickListener confirmListener;
   View.OnClickListener closeListener;
   View.OnClickListener cancelListener;
   
   public void setOnConfirmClickListener(View.OnClickListener listener){
	   
	   findViewById(R.id.confirmBtn).setOnClickListener(listener);
	   
   }

   /**
    * Reads the current text of the edit view, giving an empty string if nothing has been typed.
    */
   public String getInputText(){
	   String text=((EditText)findViewById(R.id.edit)).getText().toString();
	   return text;
   }
   
 
   /**
    * The argument becomes the confirm button's label.
    */
   public void setConfirmText(String title){
	   ((Button)findViewById(R.id.confirmBtn)).setText(title);
   }
   

}
