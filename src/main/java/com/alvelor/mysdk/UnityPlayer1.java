/*
 * Subclasses the Unity player so that input type 100 gets a custom chat bar built from the
 * layout_keyboard resource, while every other type goes to the superclass unchanged. For type 100,
 * showSoftInput works on the UI thread. It creates a k instance and stores it both in _diaglog
 * and, by reflection, in the superclass field mSoftInputDialog. It then moves that dialog's edit
 * text into the inflated bar and sizes the views against a 640-pixel-wide design. _chat is set
 * only on that path, and it makes reportSoftInputStr turn a confirmed submission into a
 * KeyboardEnter message. CallNative invokes no-argument UnityPlayer methods by name, and the
 * dialog's buttons and listeners report KeyboardOpenClose and KeyboardEmoji through
 * AndroidToUnity.
 */
package com.alvelor.mysdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.k;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UnityPlayer1 extends UnityPlayer {
	/**
	 * The k instance built by the last type-100 call; the send button reads the field through it,
	 * and it is assigned before any of its listeners are attached.
	 */
	private k _diaglog;

	/**
	 * Toggled by the emoji button and reset on every showSoftInput call, so on each new bar the
	 * first tap sends KeyboardEmoji true.
	 */
	private boolean _emojiOpen = false;
	/**
	 * Cleared at the start of every showSoftInput call and set again only inside the type-100
	 * runnable, so it stays false until that runnable has run on the UI thread.
	 */
	private boolean _chat = false;

	public UnityPlayer1(ContextWrapper contextWrapper) {
		super(contextWrapper);

	}

	public UnityPlayer1(Context context,
			IUnityPlayerLifecycleEvents mIUnityPlayerLifecycleEvents) {
		super(context, mIUnityPlayerLifecycleEvents);

	}

	/**
	 * Resolves a drawable by name in the app's own package at runtime; getIdentifier yields 0 when
	 * no resource has that name.
	 */
	public static int getDrawableId(Context context, String name) {

		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * Same lookup for layouts; showSoftInput uses it for layout_keyboard, and it yields 0 if the
	 * layout is absent.
	 */
	public static int getLayoutId(Context context, String name) {

		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

	/**
	 * In chat mode, a non-null text with kind 1 that is not canceled becomes a KeyboardEnter
	 * message carrying "true" and never reaches the superclass. Every other combination falls back
	 * to the default handling, including the null report from the cancel listener.
	 */
	@Override
	protected void reportSoftInputStr(String text, int kind,
			boolean canceled) {
		if (_chat) {
			if (text != null && (kind == 1) && !canceled) {

				AndroidToUnity.instance().SendMySDKMessage("KeyboardEnter",
						"true");

			} else {
				super.reportSoftInputStr(text, kind, canceled);
			}
		} else {
			super.reportSoftInputStr(text, kind, canceled);
		}

	}

	/**
	 * Every type except 100 is handed straight to the superclass. For 100 the work is posted with
	 * runOnUiThread because it creates and lays out views, so this method returns before the
	 * dialog exists.
	 */
	@SuppressWarnings("resource")
	@Override
	protected void showSoftInput(final String text,
			final int type, final boolean correction,
			final boolean multiline, final boolean secure,
			final boolean alert, final String placeholder,
			final int characterLimit, final boolean hideInput) {
		_chat = false;
		_emojiOpen = false;
		if (type != 100) {
			super.showSoftInput(text, type, correction,
					multiline, secure, alert, placeholder,
					characterLimit, hideInput);
			return;
		}
		// Captured so the nested listeners can pass this player to reportSoftInputStr and
		// CallNative.
		final UnityPlayer1 localUnityPlayer = this;

		currentActivity.runOnUiThread(new Runnable() {
			public void run() {

				// The dialog gets the caller's arguments except type, which is passed as 0 rather
				// than 100.
				final k inputDialog;
				// 输入弹框
				UnityPlayer1.this._diaglog = inputDialog = new k(currentActivity,
						localUnityPlayer, text, 0, correction,
						multiline, secure, placeholder, characterLimit,
						hideInput);

				// Writes the new dialog into the superclass's private mSoftInputDialog so
				// UnityPlayer code reading that field sees it; reflection failures are only
				// printed, and setup continues anyway.
				try {
					Class playerClass = UnityPlayer1.class.getSuperclass();
					Field dialogField = playerClass.getDeclaredField("mSoftInputDialog");
				    dialogField.setAccessible(true);
					dialogField.set(localUnityPlayer,  inputDialog);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

				// The dialog's edit text, fetched by a fixed id; the same id is used later as an
				// alignment anchor and by the send button.
				final EditText localEditText = (EditText) inputDialog
						.findViewById(0x3f050001);

				// The cursor goes to the trimmed length, not the full length: for "ab  " that is
				// position 2, before the trailing spaces. Any failure here is printed and ignored.
				try {
					localEditText
							.setSelection(localEditText.getText().toString()
									.trim().length());// 光标设置到最后
				} catch (Exception e) {
					e.printStackTrace();
				}

				switch (type) {
				default:
					Log.v(JavaContext.TAG, "type：" + type);
					return;

				// Only this case builds the chat bar; the default branch logs and returns without
				// showing the dialog.
				case 100:
					_chat = true;

					DisplayMetrics dm = getResources().getDisplayMetrics();
					int screenWidth = dm.widthPixels;
					int screenHeight = dm.heightPixels;

					// Each size below is a design-pixel value times this factor. On a
					// 1080-pixel-wide screen scale is 1.6875, so the 640×90 backdrop becomes
					// 1080×151.
					float scale = screenWidth / (float) 640;// 相对
															// 设计尺寸（640）的缩放比例

					// 定义属性
					localEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 字体
					// Alpha 00 makes the field's background and its hint invisible; the background
					// is replaced later by the one taken from the inflated placeholder.
					localEditText.setBackgroundColor(Color.parseColor("#00FFFFFF")); // 背景
					localEditText.setTextColor(Color.parseColor("#FFFFFFFF")); // 文字颜色
					localEditText.setHintTextColor(Color.parseColor("#00FFFFFF")); // 提示文字颜色

					localEditText.setSingleLine(false);
					localEditText.setMaxLines(20); // 设置TextView文本最多显示行数

					// The edit text's parent inside the dialog. It receives the inflated bar and
					// the backdrop drawable, and it later gives up the edit text.
					RelativeLayout parentLayout = (RelativeLayout) localEditText
							.getParent();
					// The dialog's own confirm button is hidden, so submission goes through the
					// bar's send button instead.
					Button  okBtn = (Button) inputDialog
							.findViewById(0x3f050002);
					okBtn.setVisibility(View.GONE);
					
					parentLayout.setBackgroundColor(Color
							.parseColor("#00FFFFFF"));

					 LayoutInflater inflater = LayoutInflater.from(currentActivity);
				   View   contentView = inflater.inflate(getLayoutId(currentActivity, "layout_keyboard"), null);
				   
				    parentLayout.addView(contentView);
				
				       //布局里的布局属性
				    RelativeLayout  containerLayout = (RelativeLayout)contentView;

				    //布局里各控件属性
				    ImageView  lightbg = (ImageView)containerLayout.getChildAt(0);   
				    // Children are read by position: 0 is an image, 1 the emoji button, 2 a
				    // placeholder edit text, 3 the send button. Reordering the layout breaks these
				    // casts.
				    Button  emojiBtn = (Button)containerLayout.getChildAt(1); 
					EditText oldEt = (EditText)containerLayout.getChildAt(2); 
				    Button  sendBtn = (Button)containerLayout.getChildAt(3);  
				    
				    
				    //光圈宽高和位置
				    final RelativeLayout.LayoutParams  lightLp = (RelativeLayout.LayoutParams) lightbg.getLayoutParams();
					lightLp.width = (int)(640 * scale);// 宽度  
					lightLp.height = (int)(90 * scale);// 高度
					lightLp.addRule(RelativeLayout.ALIGN_BOTTOM, 0x3f050001);// 底部对齐的目标
					lightbg.setLayoutParams(lightLp);
				    
					
				    // The image's drawable becomes the parent's background and the image itself is
				    // then emptied. The graphic is drawn once behind the content, while the empty
				    // image keeps the sized box that both buttons align to.
				    parentLayout.setBackground(lightbg.getDrawable());//设置布局背景

					   
				    lightbg.setImageDrawable(null);//设置光圈透明
					   
				   
				    //输入框 背景设置
				    RelativeLayout.LayoutParams  etLp = (RelativeLayout.LayoutParams)localEditText.getLayoutParams();
				    // These sibling rules only take effect once the edit text has been moved into
				    // containerLayout below, because RIGHT_OF and LEFT_OF refer to views in the
				    // same RelativeLayout.
				    etLp.addRule(RelativeLayout.RIGHT_OF, emojiBtn.getId());
				    etLp.addRule(RelativeLayout.LEFT_OF, sendBtn.getId());
					etLp.setMargins(10, 15, 10, 15);
					
					// Copies the placeholder's background before hiding it, so the real field
					// takes over its look.
					localEditText.setBackground(oldEt.getBackground()); 
				
				    // The view must leave its old parent before addView, or Android throws
				    // IllegalStateException.
				    parentLayout.removeView(localEditText);
				    oldEt.setVisibility(View.GONE);
				    containerLayout.addView(localEditText);
				    
				    // 500 design pixels; at scale 1.6875 this is 843 pixels.
				    etLp.width = (int)(500 * scale);
				    
				    localEditText.setLayoutParams(etLp);  
				    
					
					sendBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Re-reads the field through _diaglog and reports the trimmed text as
							// kind 1. With _chat set, this becomes KeyboardEnter even when the
							// trimmed text is empty.
							EditText etx=(EditText) _diaglog.findViewById(0x3f050001);
							Selection.removeSelection(etx.getEditableText());
							String input = etx.getText().toString().trim();
							localUnityPlayer.reportSoftInputStr(input, 1, false);
							Log.v(JavaContext.TAG, "onClick：");
						}
					});
					
					// Both buttons are bottom-aligned with the emptied backdrop image, and the
					// emoji button is lifted by 5 pixels.
					RelativeLayout.LayoutParams  btnLp = (RelativeLayout.LayoutParams)sendBtn.getLayoutParams();

					btnLp.addRule(RelativeLayout.ALIGN_BOTTOM, lightbg.getId());
					sendBtn.setLayoutParams(btnLp); 
					
					    		
					RelativeLayout.LayoutParams  emtBtnLp = (RelativeLayout.LayoutParams)emojiBtn
		                	       .getLayoutParams();
					emtBtnLp.addRule(RelativeLayout.ALIGN_BOTTOM, lightbg.getId());
					emtBtnLp.bottomMargin = 5 ;

					emojiBtn.setLayoutParams(emtBtnLp);     
					
					
					
					//表情按钮事件
				   	emojiBtn.setOnClickListener(new View.OnClickListener() {

						// Each tap flips _emojiOpen, reports the new state, and dismisses the
						// dialog, which also triggers the dismiss listener's close message.
						@Override
						public void onClick(View v) {
							//开启或打开表情键盘
			                _emojiOpen = !_emojiOpen;

							
			                if( !_emojiOpen)
			                {
			                	AndroidToUnity.instance().SendMySDKMessage("KeyboardEmoji", "false");
			                }
			                else
			                {
			            
			                	AndroidToUnity.instance().SendMySDKMessage(
			            				"KeyboardEmoji", "true");
			                }

							if(_diaglog != null)
							{
								_diaglog.dismiss();
							}
		 
						}

					});	
					
					
					   // Open is reported before the dialog is shown; close comes from the dismiss
					   // or cancel listener.
					   AndroidToUnity.instance().SendMySDKMessage(
			            				"KeyboardOpenClose", "open");
					   
					   _diaglog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							AndroidToUnity.instance().SendMySDKMessage("KeyboardOpenClose", "close");
						}
					});
					   
					   // A cancel notifies the native side that focus was lost and sends a null
					   // report that skips the chat path. Because a cancelled dialog is also
					   // dismissed, Unity receives close from both listeners.
					   _diaglog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							CallNative(localUnityPlayer,"nativeSoftInputLostFocus");
							
							localUnityPlayer.reportSoftInputStr(null, 1, false);
							AndroidToUnity.instance().SendMySDKMessage("KeyboardOpenClose", "close");
						}
					});
					
					parentLayout.setPadding(0, 0, 0, 0);

					Log.v("Unity", "屏幕的分辨率： " + screenWidth + ","
							+ screenHeight + ",缩放比：" + scale);

					 // getLayoutParams returns the objects changed above, so the alignment rules
					 // stay in place. At scale 1.6875 the send button becomes 156×104 and the
					 // emoji button 87×87.
					 RelativeLayout.LayoutParams sendBtnLp = (RelativeLayout.LayoutParams) sendBtn
                	       .getLayoutParams();

					sendBtnLp.width = (int)(93 * scale);
					sendBtnLp.height = (int)(62 * scale);

					sendBtn.setLayoutParams(sendBtnLp); 
					
					
					 RelativeLayout.LayoutParams emtLp = (RelativeLayout.LayoutParams) emojiBtn
	                	       .getLayoutParams();
					emtLp.width = (int)(52 * scale);
					emtLp.height = (int)(52 * scale);
					emojiBtn.setLayoutParams(emtLp); 
					
					//自动弹出系统键盘
	                localEditText.requestFocus();

	                 //显示对话框
					inputDialog.show();
					
					// Invoked only after show(), through CallNative, so the native side is
					// notified once the dialog is on screen.
					CallNative(localUnityPlayer,"nativeReportKeyboardConfigChanged");
				}
			}
		});
	}
	
   /**
    * Converts pixels to dp, rounding half up: 100 px at density 2.625 gives 38.09 + 0.5, truncated
    * to 38. It needs currentActivity to be set.
    */
   public static int  px2dp(float px) {
	    DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
	    float density = dm.density;    
	    return (int) (px / density + 0.5f);    
	}
	
	
	 /**
	  * Finds a declared no-argument method of UnityPlayer by name, makes it accessible, and
	  * invokes it on the given player. A missing class or method, or any exception thrown by the
	  * call, is logged and swallowed, so callers get no sign of failure.
	  */
	 protected void CallNative (UnityPlayer1   unityPlayer,String  funname)
	    {
		 Class c=null;  
		  try {  
			    c=Class.forName("com.unity3d.player.UnityPlayer");  
		   } 
		   catch(ClassNotFoundException e)  {  
		     Log.v(JavaContext.TAG, e.getMessage() + "," + e.getStackTrace() );
		     
		    
	    	 e.printStackTrace();
		   }    
		   
		   if( c == null )
		   {
			   return;

		   }
		   try {
			   Method method = c.getDeclaredMethod(funname , new Class[]{});
	           //取消 Java 的权限控制检查
	           method.setAccessible(true);
	           
	           method.invoke(unityPlayer, new Object[]{});
	       } catch (NoSuchMethodException e) {
	    	   Log.v(JavaContext.TAG, e.getMessage() + "," + e.getStackTrace() );
	           e.printStackTrace();
	       } catch (SecurityException e) {
	    	   Log.v(JavaContext.TAG, e.getMessage() + "," + e.getStackTrace());
	           e.printStackTrace();
	       } catch (Exception e) {
	    	   Log.v(JavaContext.TAG, e.getMessage() + "," + e.getStackTrace() );
	           e.printStackTrace();
	       }
		   
		   
	    	
	    }
	

}
