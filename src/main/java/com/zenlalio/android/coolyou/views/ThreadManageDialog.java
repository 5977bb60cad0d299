/*
 * Bottom-anchored dialog of thread-management options. Which entries are visible depends on
 * constructor flags and on permission ints in the myinfo shared preferences. onCreate inflates the
 * layout into a WindowInsetLayout, sizes and anchors the window, and then initViews hides or
 * relabels entries. Every entry shares one click handler that passes the tapped view's id to the
 * OnIndexSelectedListener and then dismisses, so setListener must be called before the dialog is
 * shown.
 */
package com.zenlalio.android.coolyou.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

public final class ThreadManageDialog extends Dialog implements View.OnClickListener {

    private OnIndexSelectedListener listener;
	private LayoutInflater inflater;
	protected WindowInsetLayout contentView;
	private SharedPreferences prefs;

	/**
	 * These defaults apply to the two-argument constructor, so setupOption and initViews hide
	 * every permission row and every moderator entry.
	 */
	private boolean canManage = false;
	private boolean showOptions = false;
    private boolean isClosed = false;
    private boolean isModerator = false;
    
	public ThreadManageDialog(Context context, int theme) {
		super(context, theme);
	}

	public ThreadManageDialog(Context context, int theme, boolean canManage,
			boolean showOptions, int closed, boolean isModerator) {
		this(context, theme);
		this.canManage = canManage;
		this.showOptions = showOptions;
        // The thread counts as closed only when closed is exactly 1; any other value, such as 0 or
        // 2, leaves it open.
        this.isClosed = (1 == closed);
        this.isModerator = isModerator;
	}

	/**
	 * Maps a permission key to the id of the row view paired with its option; for example,
	 * allowdigestthread gives v_essence_option. Any other key falls back to v_move_option.
	 */
	private int getPermissionViewId(String option) {
		int id = R.id.v_move_option;
		if ("allowstickthread".equals(option)) {
			id = R.id.v_top_option;
		} else if ("allowdigestthread".equals(option)) {
			id = R.id.v_essence_option;
		} else if ("allowhighlightthread".equals(option)) {
			id = R.id.v_highlight_option;
		} else if ("allowbumpthread".equals(option)) {
			id = R.id.v_rise_option;
		} else if ("allowclosethread".equals(option)) {
			id = R.id.v_close_option;
		} else if ("allowdelpost".equals(option)) {
			id = R.id.v_delete_one_option;
		}
		return id;
	}
	
    private void initViews() {
        TextView tvClose = (TextView) findViewById(R.id.tv_close);
        TextView tvMove = (TextView) findViewById(R.id.tv_move);
        TextView tvDigest = (TextView) findViewById(R.id.tv_digest);
        TextView tvTop = (TextView) findViewById(R.id.tv_top);
        TextView tvHighLight = (TextView) findViewById(R.id.tv_highlight);
        TextView tvRise = (TextView) findViewById(R.id.tv_rise);
        TextView tvAutoRise = (TextView) findViewById(R.id.tv_autorise);
        TextView tvCloseTheme = (TextView) findViewById(R.id.tv_closetheme);
        TextView tvSimpleClose = (TextView) findViewById(R.id.tv_simple_close);
        TextView tvEdit = (TextView) findViewById(R.id.tv_edit);
        TextView tvDelete = (TextView) findViewById(R.id.tv_delete);

        tvClose.setOnClickListener(this);
        tvMove.setOnClickListener(this);
        tvDigest.setOnClickListener(this);
        tvTop.setOnClickListener(this);
        tvHighLight.setOnClickListener(this);
        tvRise.setOnClickListener(this);
        tvAutoRise.setOnClickListener(this);
        tvCloseTheme.setOnClickListener(this);
        tvSimpleClose.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

		// Prefs must be loaded before the setupOption calls below, because they read permission
		// ints from it.
		prefs = getContext().getSharedPreferences(
				"myinfo",
				Context.MODE_PRIVATE);

		setupOption(tvTop, "allowstickthread");
		setupOption(tvDigest, "allowdigestthread");
		setupOption(tvHighLight, "allowhighlightthread");
		setupOption(tvRise, "allowbumpthread");
		setupOption(tvDelete, "allowdelpost");
        // For close entries, a moderator who can manage gets the theme-close row, a moderator who
        // cannot gets the simple-close row, and everyone else sees neither; the permission check
        // can still hide the chosen row.
        if(isModerator) {
            if(canManage) {
                tvCloseTheme.setVisibility(View.VISIBLE);
                tvSimpleClose.setVisibility(View.GONE);
                setupOption(tvCloseTheme, "allowclosethread");
            } else {
                setupOption(tvSimpleClose, "allowclosethread");
            }
        } else {
            tvCloseTheme.setVisibility(View.GONE);
            tvSimpleClose.setVisibility(View.GONE);
        }
        // tvClose is not hidden here; its label switches between open and close according to the
        // thread's closed state.
        if(isClosed) {
            tvClose.setText(getContext().getString(R.string.open_thread));
        } else {
            tvClose.setText(getContext().getString(R.string.close_thread));
        }
        // Non-moderators lose every role option. Moderators keep whatever setupOption left
        // visible, because the block only ever sets GONE. tvEdit is set in either case, so it
        // shows only for moderators.
        int visibility = isModerator ? View.VISIBLE : View.GONE;
        if (!isModerator) {
            tvDigest.setVisibility(visibility);
            tvTop.setVisibility(visibility);
            tvHighLight.setVisibility(visibility);
            tvRise.setVisibility(visibility);
            tvAutoRise.setVisibility(visibility);
            tvDelete.setVisibility(visibility);
        }
        tvEdit.setVisibility(visibility);
	}

	// Hides the option and its divider when options are off or the permission value is 0
	private void setupOption(TextView option, String action) {
		// A missing key reads as 0, so a permission that was never stored hides the option just
		// like an explicit 0.
		int timeleft = prefs.getInt(action, 0);
		if (!showOptions || timeleft == 0) {
			option.setVisibility(View.GONE);
			findViewById(getPermissionViewId(action)).setVisibility(View.GONE);
			// The auto-rise rows have no key of their own, so they are hidden together with the
			// bump permission.
			if ("allowbumpthread".equals(action)) {
				findViewById(R.id.tv_autorise).setVisibility(View.GONE);
				findViewById(R.id.v_autorise_option).setVisibility(View.GONE);				
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void setWindowLayout() {
        Window win = getWindow();
        // Translucent navigation exists from API 19 onward, so older devices skip the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        Display d = win.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = win.getAttributes();
		p.y = 0;
		Point size = new Point();
		// Width is the full display width in pixels from getSize, for example 1080 on a 1080x1920
		// screen. With y at 0 and bottom gravity, the dialog sits flush with the bottom edge.
		d.getSize(size);
		p.width = size.x;
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.Animator_EvaluationDialogView);
		win.setAttributes(p);
	}

    public void setListener(OnIndexSelectedListener l) {
        listener = l;
    }
    
    @Override
    public void onClick(View view) {
        // The listener receives the raw view id, for example R.id.tv_delete, and the dialog closes
        // after every selection.
        listener.onIndexSelected(view.getId());
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = new WindowInsetLayout(this,getWindow().getContext());
        inflater = LayoutInflater.from(getWindow().getContext());
        inflater.inflate(R.layout.view_thread_manage_dialog, contentView);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Moderators with options turned on get a fixed height from moderator_option_height;
        // otherwise the content height wraps.
        if(showOptions && isModerator) {
            float height = getContext().getResources().getDimension(R.dimen.moderator_option_height);
            pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)height);
        }
        setContentView(contentView, pp);
        setWindowLayout();
        
        // initViews runs after setContentView because findViewById only finds views once the
        // content is set.
        initViews();
        // Touching outside the window cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }
}
