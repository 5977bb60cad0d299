/*
 * Builds a rounded install and download button as a RelativeLayout that stacks three children: a
 * full-size Button, a horizontal ProgressBar drawn as a clipped rounded rectangle on top of it,
 * and a centered label. setStatus chooses the background, the bar's visibility and the label for
 * each InstallStatus. setProgress changes the bar and text only while the status is Downloading or
 * Paused. Click listeners are attached to the inner Button, which is tagged with this view.
 */
package com.zenlalio.advert.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.advert.util.device.DeviceUtils;

public class CustomProgress extends RelativeLayout {
    public TextView statusText;
    public Button button;
    public ProgressBar progressBar;

    /**
     * Starts as Install, but the constructor switches it to Default once the child views exist.
     */
    private InstallStatus status = InstallStatus.Install;

    /**
     * Holds the last accepted progress so setStatus can redraw it when entering Downloading or
     * Paused. Values are stored only in those two states.
     */
    private int progress = 0;

    /**
     * Both lists are built once by initBackgrounds and shared across status changes. Only the
     * Installing case builds a new drawable.
     */
    private StateListDrawable normalBackground;
    private StateListDrawable disabledBackground;

    private Context context;

    public CustomProgress(Context context) {
        this(context, null);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // This has to run before the Button is created, because the next lines assign
        // normalBackground to it and the field would still be null otherwise.
        initBackgrounds();

        // The Button and the ProgressBar share these fill-parent, centered params, so the bar
        // covers the whole button. RelativeLayout draws children in the order they are added, so
        // the bar sits over the button and the label, added last, sits over both.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        params.addRule(CENTER_IN_PARENT);
        button = new Button(this.context);
        button.setBackgroundDrawable(normalBackground);
        this.addView(button, params);

        progressBar = new ProgressBar(this.context, null,
                android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, the progress value reads directly as the percentage that
        // setProgress writes into the label.
        progressBar.setMax(100);
        RoundRectShape trackShape = buildRoundRect(8);
        ShapeDrawable trackDrawable = new ShapeDrawable(trackShape);
        trackDrawable.getPaint().setColor(0xFF14A7E0);

        // The ProgressBar sets the clip level from its progress. The shape is revealed from the
        // left edge, so a progress of 40 shows the left 40% of the rounded track.
        ClipDrawable progressDrawable = new ClipDrawable(trackDrawable, Gravity.LEFT,
                                                         ClipDrawable.HORIZONTAL);

        progressBar.setProgressDrawable(progressDrawable);
        this.addView(progressBar, params);

        LayoutParams textparams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textparams.addRule(CENTER_IN_PARENT);
        statusText = new TextView(this.context);
        statusText.setTextColor(0xFFFFFFFF);
        statusText.setTextSize(DeviceUtils.scaleTextSize(this.context, 14));
        this.addView(statusText, textparams);
        // This needs statusText and progressBar to exist already. It hides the bar and shows the
        // Default label.
        setStatus(InstallStatus.Default);
        button.setFocusable(false);

    }

    /**
     * Converts the radius from dp to px through DeviceUtils.dip2px and uses it for all eight
     * values, an x and y pair for each of the four corners. With no inset, the result is a filled
     * rounded rectangle. The negated test also catches zero, negative and NaN radii, which fall
     * back to 8.
     */
    private RoundRectShape buildRoundRect(float radius) {

        if (!(radius > 0)) {
            radius = 8;
        }

        float px = DeviceUtils.dip2px(context, radius);
        float[] rradius = new float[] {
                px,
                px,
                px,
                px,
                px,
                px,
                px,
                px
        };

        return new RoundRectShape(rradius, null, null);
    }

    /**
     * StateListDrawable uses the first state set that matches. The pressed-and-enabled entry
     * therefore has to be added before the empty set, which matches every state. Each
     * ShapeDrawable gets its own Paint color, but all four share one RoundRectShape instance.
     */
    private void initBackgrounds() {
        // Button background for the normal state
        normalBackground = new StateListDrawable();
        RoundRectShape roundRect = buildRoundRect(8);
        ShapeDrawable idle_background = new ShapeDrawable(roundRect);
        idle_background.getPaint().setColor(0xFF46BD49);

        ShapeDrawable over_background = new ShapeDrawable(roundRect);
        over_background.getPaint().setColor(0xFF59C65B);

        // Pressed and default states of the normal background
        normalBackground.addState(new int[] {
                android.R.attr.state_pressed,
                android.R.attr.state_enabled
        }, idle_background);

        normalBackground.addState(new int[] {}, over_background);

        disabledBackground = new StateListDrawable();
        ShapeDrawable disabled_idle = new ShapeDrawable(roundRect);
        disabled_idle.getPaint().setColor(0xFFA3A3A3);

        ShapeDrawable disabled_poll = new ShapeDrawable(roundRect);
        disabled_poll.getPaint().setColor(0xFFCCCCCC);
        // Pressed and default states of the background shown while downloading
        disabledBackground.addState(new int[] {
                android.R.attr.state_pressed,
                android.R.attr.state_enabled
        }, disabled_idle);

        disabledBackground.addState(new int[] {}, disabled_poll);
    }

    public InstallStatus getStatus() {
        return this.status;
    }

    /**
     * The inner Button fills this view and receives the clicks, so the listener is attached there.
     * The tag lets a listener reach this CustomProgress from the clicked Button.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setTag(this);
    }

    /**
     * In Downloading, a value of 37 shows "37%". In Paused, the bar moves but the label stays on
     * the Paused text. In any other state the call is ignored and the value is not kept.
     */
    public void setProgress(int newProgress) {
        if (this.status == InstallStatus.Downloading) {
            this.progress = newProgress;
            progressBar.setProgress(this.progress);
            statusText.setText(this.progress + "%");
        }
        else if (this.status == InstallStatus.Paused) {
            this.progress = newProgress;
            progressBar.setProgress(this.progress);
            statusText.setText(this.status.getLabel());
        }
    }

    public void setStatus(InstallStatus newStatus) {
        this.status = newStatus;

        // The label is set first. The Downloading and Paused branches then call setProgress, which
        // replaces Downloading's empty label with the percentage.
        statusText.setText(this.status.getLabel());

        switch (this.status) {
            case Default:
                progressBar.setVisibility(View.GONE);
                button.setBackgroundDrawable(normalBackground);
                break;
            case Install:
            {
                progressBar.setVisibility(View.GONE);
                button.setBackgroundDrawable(normalBackground);
            }
                break;
            case Installing:
            {
                progressBar.setVisibility(View.GONE);
                // Installing gets its own single-state gray shape, so pressing the button gives no
                // visual change.
                RoundRectShape roundrect_gray = buildRoundRect(8);
                ShapeDrawable sd_gray = new ShapeDrawable(roundrect_gray);
                sd_gray.getPaint().setColor(Color.rgb(192, 192, 192));
                button.setBackgroundDrawable(sd_gray);
            }
                break;
            case Downloading:
            {
                progressBar.setVisibility(View.VISIBLE);
                button.setBackgroundDrawable(disabledBackground);
                // Re-applies the stored progress so the bar and text match the new state
                // immediately.
                this.setProgress(this.progress);
            }
                break;
            case Paused:
            {
                progressBar.setVisibility(View.VISIBLE);
                button.setBackgroundDrawable(disabledBackground);
                this.setProgress(this.progress);
            }
                break;
            case Open:
            {
                progressBar.setVisibility(View.GONE);
                button.setBackgroundDrawable(normalBackground);
            }
                break;
            case Update:
            {
                progressBar.setVisibility(View.GONE);
                button.setBackgroundDrawable(normalBackground);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same DeviceUtils scaling as the constructor's default size of 14.
     */
    public void setTextSize(int textSize) {
        statusText.setTextSize(DeviceUtils.scaleTextSize(context, textSize));
    }
}
