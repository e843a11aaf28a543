/*
 * Provides a dialog in which the user enters a phone number, asks for an SMS verification code and
 * submits the number with that code. Builder collects the texts, the listeners and the
 * VolleyInterface for the final check. create inflates the layout, wires the buttons and keeps the
 * dialog so that CloseDialog can dismiss it later. Asking for a code checks the number, sends it
 * through UrlUtil and starts a 60-second countdown that hides the request button until it ends.
 * Submitting checks both fields and passes them to UrlUtil together with the caller's
 * VolleyInterface, which receives the result.
 */
package cn.evletra.wxra.activity.news.expand;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.DigestUtil;
import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyInterface;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneDialog extends Dialog
{
    protected CheckPhoneDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public CheckPhoneDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public CheckPhoneDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog leave it open.
        setCanceledOnTouchOutside(false);
    }

    public static class Builder
    {
        private Context context;
        /**
         * Callback for the server reply to the phone-and-code check; if it is never set, null is
         * what gets passed to UrlUtil.
         */
        private VolleyInterface checkPhoneVI;
        private String title;
        private String message;
        /**
         * Inflated content, set by create; the click handlers and resetRand find their views
         * through it.
         */
        private View layout;
        /**
         * Set only by create, so CloseDialog needs create to have run first.
         */
        private CheckPhoneDialog dialog;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context)
        {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message)
        {
            this.message = (String) context.getText(message);
            return this;
        }


        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title)
        {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener)
        {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener)
        {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener)
        {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener)
        {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Sets the callback used when the positive button submits the phone number and code.
         */
        public Builder setCheckPhoneVI(VolleyInterface checkPhoneVI)
        {
            this.checkPhoneVI = checkPhoneVI;
            return this;
        }

        public void CloseDialog()
        {
            dialog.dismiss();
        }

        /**
         * Create the custom dialog
         */
        public CheckPhoneDialog create()
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new CheckPhoneDialog(context, R.style.Dialog);
            // Inflated without a parent, so the layout parameters come from addContentView below.
            layout = inflater.inflate(R.layout.layout_yst_checkphone, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the dialog title
            if (title != null)
            {
                ((TextView) layout.findViewById(R.id.tv_dialog_title))
                        .setText(title);

            }

            // set the confirm button
            if (positiveButtonText != null)
            {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
            } else
            {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null)
            {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                // The cancel button gets a click handler only when a listener was given. The
                // handler passes the dialog and BUTTON_NEGATIVE and does not dismiss anything, so
                // the listener decides whether to close.
                if (negativeButtonClickListener != null)
                {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else
            {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }

            // 确认申请
            ((Button) layout.findViewById(R.id.positiveButton))
                    .setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Both fields are read at click time, not when the dialog is built.
                            String phone = ((EditText) layout.findViewById(R.id.et_mobile)).getText().toString();
                            String rand = ((EditText) layout.findViewById(R.id.et_rand)).getText().toString();
                            // A number rejected by DigestUtil.checkPhone stops first, then a code
                            // that is empty after trimming; a request goes out only when both
                            // pass, and the code is sent as typed, without the trim.
                            if (!DigestUtil.checkPhone(phone))
                            {
                                Toast.makeText(context,"请输入正确格式的手机号码",Toast.LENGTH_LONG).show();
                            } else if (rand.trim().equals(""))
                            {
                                Toast.makeText(context,"请输入验证码",Toast.LENGTH_LONG).show();
                            } else
                            {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("phone", phone);
                                map.put("rand", rand);
                                // The reply goes to checkPhoneVI, and nothing here dismisses the
                                // dialog, so closing it is left to the caller, for example through
                                // CloseDialog.
                                UrlUtil.YST_Login_CheckPhone(checkPhoneVI, map);
                            }
                        }
                    });

            // 获取验证码
            layout.findViewById(R.id.get_rand).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only the number is needed to ask for a code; the code field is not read
                    // here.
                    String phone = ((EditText) layout.findViewById(R.id.et_mobile)).getText().toString();
                    if(! DigestUtil.checkPhone(phone))
                    {
                        Toast.makeText(context,"请输入正确格式的手机号码",Toast.LENGTH_LONG).show();
                    }else
                    {
                        Map<String,String> map = new HashMap<String, String>();
                        map.put("phone",phone);
                        UrlUtil.YST_GetRand_SMS(new VolleyInterface()
                        {
                            @Override
                            public void onMySuccess(String result)
                            {
                                Log.e("AAAAA",result);
                                try
                                {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Shows the server's "text" field when it is present; a reply
                                    // without it shows nothing, and unparseable text is only
                                    // printed as a stack trace.
                                    if(jsonObject.has("text")){
                                        Toast.makeText(context,jsonObject.getString("text"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onMyError(VolleyError error)
                            {
                                Toast.makeText(context, context.getString(R.string.volleyError), Toast.LENGTH_SHORT).show();
                            }
                        },map);
                        // Starts the countdown right after sending, without waiting for the reply,
                        // so a failed request also locks the button for 60 seconds.
                        resetRand();
                    }
                }
            });

            dialog.setContentView(layout);
            return dialog;
        }

        private void resetRand()
        {
            // Swaps the request button for the countdown view; the button comes back only when the
            // animation reaches 0.
            final View getRand = layout.findViewById(R.id.get_rand);
            final View resetLayout = layout.findViewById(R.id.reset_layout);
            final TextView resetSecond = (TextView) layout.findViewById(R.id.reset_second);
            getRand.setVisibility(View.GONE);
            resetLayout.setVisibility(View.VISIBLE);

            // 60秒倒计时后可重新获取验证码
            ValueAnimator valueAnimator = ValueAnimator.ofInt(60,0);
            // Linear interpolation over 60000 ms from 60 down to 0 makes the value fall by one per
            // second; for example, 15 seconds in it reads 45.
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setTarget(resetSecond);
            valueAnimator.setDuration(60000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    // The animated value arrives as an Integer typed as Object and is turned into
                    // an int through its text form. Updates come every frame, so the same number
                    // is often set several times.
                    int secondsLeft = Integer.valueOf(String.valueOf(animation.getAnimatedValue()));
                    resetSecond.setText(secondsLeft + "");
                    // The last frame yields 0, which hides the countdown and restores the request
                    // button.
                    if(secondsLeft == 0){
                        resetLayout.setVisibility(View.GONE);
                        getRand.setVisibility(View.VISIBLE);
                    }
                }
            });
            valueAnimator.start();
        }

    }
}
