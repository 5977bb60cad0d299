/*
 * Shows a full-width, bottom-anchored dialog where the user agrees or refuses, with a checkbox and
 * a text line holding two tappable links. onCreate inflates the layout into a ContentLayout, and
 * initViews wires the checkbox and both buttons to small listener classes that call the stored
 * AgreementListener. showAgreementText writes to views found in onCreate, so the dialog must be
 * created first, and setListener must run before any tap.
 */
package com.zenlalio.android.coolyou.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

@SuppressLint("CutPasteId")
public class AgreementDialog extends Dialog{
    
    private Context context;
    protected ContentLayout contentView;
    private LayoutInflater inflater;
    protected TextView titleView;
    protected TextView summaryView;
    protected TextView agreementView;
    protected CheckBox agreeCheckBox;
    /**
     * Package-private so the click and check listener classes can read it; they read it when
     * tapped, so a later setListener call still takes effect for them.
     */
    AgreementListener listener;

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    
    /**
     * findViewById only sees the inflated layout once setContentView has run, so this is called at
     * the end of onCreate.
     */
    private void initViews() {

        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView)findViewById(R.id.agreement_summary);
        agreementView = (TextView)findViewById(R.id.agreement);
        agreeCheckBox = (CheckBox)findViewById(R.id.agreement_check);
        Button agree = (Button)findViewById(R.id.agree);
        Button refuse = (Button)findViewById(R.id.refuse);
        
        agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
        agree.setOnClickListener(new AgreeClickListener(this));
        refuse.setOnClickListener(new RefuseClickListener(this));
    }

    public void showAgreementText(Context context,String agreementContent){
        
        String application = context.getResources().getString(R.string.quickapp_name);
        String welcome = context.getResources().getString(R.string.welcome);
        // welcome is a format pattern that receives the app name as its argument.
        summaryView.setText(String.format(welcome, application));
        
        try {
            String agreement = context.getResources().getString( R.string.agreement);
            String privacy  = context.getResources().getString(R.string.privacy);
            
            SpannableString agreementStr = new SpannableString(agreement);
            SpannableString privacyStr = new SpannableString(privacy);
            
            // Each span covers its whole string, so a tap on any character of that word fires the
            // span's onClick.
            agreementStr.setSpan(new AgreementSpan(this, context), 0, agreementStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyStr.setSpan(new PrivacySpan(this, context), 0, privacyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            // Without LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
            
            // The line reads separator, agreement link, joiner, privacy link, ending; append keeps
            // each SpannableString's spans.
            agreementView.setText(context.getResources().getString(R.string.agreement_separator));
            agreementView.append(agreementStr);
            agreementView.append(context.getResources().getString(R.string.agreement_and));
            agreementView.append(privacyStr);
            agreementView.append(context.getResources().getString(R.string.agreement_end));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // While the hosting Activity is finishing, the call returns without dismissing; any other
        // context always reaches super.dismiss.
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return;
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window's context carries the dialog theme, so the inflated views are styled by
        // themeResId.
        contentView = new ContentLayout(this,getWindow().getContext());
        inflater = LayoutInflater.from(getWindow().getContext());
        inflater.inflate(R.layout.view_agreement_dialog, contentView);
        setContentView(contentView);
        
        initViews();
    }

    @Override
    public void show() {
        super.show();
        Window windowInstance = getWindow();
        // Attributes are changed after super.show, once the window is set up: width fills the
        // parent and height wraps the content.
        WindowManager.LayoutParams params = windowInstance.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowInstance.setAttributes(params);
        Display dp = windowInstance.getWindowManager().getDefaultDisplay();
        if (dp.getHeight() > dp.getWidth()) {
            windowInstance.setAttributes(params);
        }
        // Anchors the window to the bottom edge and applies the style's window animations.
        windowInstance.setGravity(Gravity.BOTTOM);
        windowInstance.setWindowAnimations(R.style.Animator_EvaluationDialogView);
    }

}
