/*
 * Wraps an already inflated top bar layout and controls its title, back button, action button,
 * help button and progress spinner, looking each one up by id. The constructors chain: the
 * two-argument one binds the title, title icon, background and separator line. The listener
 * variants add the back button, always shown, and the action button, and the last one also adds
 * the help button; all of them share one click listener. Later calls only change the visibility,
 * text and backgrounds of those bound views.
 */
package com.jalrodex.ykc_ah.ui.pubView;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;

public class TopBarView {
    public View view;
    private ImageButton top_back;
    //帮助按钮
    private Button top_help = null;
    private ProgressBar top_bar_bar;
    private TextView top_title;
    private ImageView ivTitle;// 标题icon
    private Button top_action;
    private RelativeLayout mBgTitle;
    private TextView mTvLine;// 分割线

    /**
     * An empty or null title leaves the layout's own text in place.
     */
    public TopBarView(View view, String title) {
        this.view = view;
        top_title = (TextView) view.findViewById(R.id.top_title);
        if (!TextUtils.isEmpty(title))
            top_title.setText(title);
        ivTitle = (ImageView) view.findViewById(R.id.iv_title);
        mBgTitle = (RelativeLayout) view.findViewById(R.id.top_bar);
        mTvLine = (TextView) view.findViewById(R.id.tv_top_bar_sep_line);
    }

    /**
     * The action is wired, shown and turned into a text button only when actionMsg is non-empty.
     * Otherwise it keeps the layout's visibility and has no listener.
     */
    public TopBarView(View.OnClickListener click, View view, String title, String actionMsg) {
        this(view, title);

        this.top_back = (ImageButton) view.findViewById(R.id.top_back);
        this.top_back.setVisibility(View.VISIBLE);
        this.top_back.setOnClickListener(click);

        this.top_action = (Button) view.findViewById(R.id.top_action);
        if (!TextUtils.isEmpty(actionMsg)) {
            this.top_action.setOnClickListener(click);
            this.top_action.setText(actionMsg);
            this.top_action.setBackgroundResource(0);
            this.top_action.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The action always gets the listener but is made visible only when isShowAction is true; it
     * is never hidden here.
     */
    public TopBarView(View.OnClickListener click, View view, String title, boolean isShowAction) {
        this(view, title);

        this.top_back = (ImageButton) view.findViewById(R.id.top_back);
        this.top_back.setVisibility(View.VISIBLE);
        this.top_back.setOnClickListener(click);

        this.top_action = (Button) view.findViewById(R.id.top_action);
        this.top_action.setOnClickListener(click);
        if (isShowAction)
            this.top_action.setVisibility(View.VISIBLE);
    }

    public TopBarView(View.OnClickListener click, View view, String title, boolean isShowAction, boolean isShowHelp) {
        this(click, view, title, isShowAction);
        if (isShowHelp) {
            // The help button is looked up only when requested, so top_help stays null otherwise.
            top_help = (Button) view.findViewById(R.id.top_help);
            top_help.setOnClickListener(click);
            top_help.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null button or resource id 0 is ignored, and the current background is kept.
     */
    public static void setBackgroundByResource(Button button, int resId) {
        if (button != null && resId != 0) {
            button.setBackgroundResource(resId);
        }
    }

    @Deprecated
    public static void setBackgroundByResource(Button button, int resId, String content) {
        if (button != null) {
            if (resId != 0) {
                button.setBackgroundResource(resId);
            }

            if (!TextUtils.isEmpty(content)) {
                button.setText(content);
            }
        }
    }

    /**
     * A null drawable keeps the current background.
     */
    public static void setBackgroundByDrawable(Button button, Drawable drawable) {
        if (button != null && drawable != null) {
            button.setBackgroundDrawable(drawable);
        }
    }

    @Deprecated
    public static void setBackgroundByDrawable(Button button, Drawable drawable, String content) {
        if (button != null) {
            if (drawable != null) {
                button.setBackgroundDrawable(drawable);
            }

            if (!TextUtils.isEmpty(content)) {
                button.setText(content);
            }
        }
    }

    public void reset() {
    }

    public void setTopTitle(String title) {
        if (this.top_title != null)
            this.top_title.setText(title);
    }

    public void hideBack() {
        if (this.top_back != null) {
            this.top_back.setVisibility(View.GONE);
        }
    }

    public void hideAction() {
        if (this.top_action != null) {
            this.top_action.setVisibility(View.GONE);
        }
    }

    public void showAction() {
        if (this.top_action != null) {
            this.top_action.setVisibility(View.VISIBLE);
        }
    }

    public void showAction(String action) {
        if (this.top_action != null) {
            this.top_action.setVisibility(View.VISIBLE);
            this.top_action.setText(action);
        }
    }

    /**
     * The spinner is found lazily on first use and takes the action button's place while it is
     * shown.
     */
    public void showPro() {
        if (top_bar_bar == null)
            top_bar_bar = (ProgressBar) view.findViewById(R.id.top_bar_bar);
        this.top_bar_bar.setVisibility(View.VISIBLE);
        if (this.top_action != null) {
            this.top_action.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the action button back. The spinner is hidden only if showPro has already looked it
     * up.
     */
    public void hidePro() {
        if (top_bar_bar != null)
            this.top_bar_bar.setVisibility(View.GONE);
        if (this.top_action != null) {
            this.top_action.setVisibility(View.VISIBLE);
        }
    }

    public void hidePro(String action) {
        if (top_bar_bar != null)
            this.top_bar_bar.setVisibility(View.GONE);
        if (this.top_action != null) {
            this.top_action.setVisibility(View.VISIBLE);
            this.top_action.setText(action);
        }
    }

    /**
     * Unlike the show and hide methods, this method and the action setters after it do not check
     * for null. They need a constructor that binds top_action.
     */
    public void setActionIcon(int id) {
        this.top_action.setBackgroundResource(id);
    }

    public void setActionTitle(String title) {
        if (this.top_action.getVisibility() != View.VISIBLE) {
            this.top_action.setVisibility(View.VISIBLE);
        }
        // Removing the background turns the action into a plain text button.
        this.top_action.setBackgroundResource(0);
        this.top_action.setText(title);
    }

    public void setActionTitleColor(int color) {
        this.top_action.setTextColor(color);
    }

    /**
     * 设置 action 的文字颜色
     */
    public void setActionTextColor(int color) {
        if (this.top_action.getVisibility() != View.VISIBLE) {
            this.top_action.setVisibility(View.VISIBLE);
        }
        this.top_action.setBackgroundResource(0);
        this.top_action.setTextColor(color);

    }

    /**
     * Needs a constructor that takes a listener, since only those bind top_back.
     */
    public void setLeftIcon(int id) {
        this.top_back.setImageResource(id);
    }

    /**
     * Replaces the title text with an icon. setTopTitle does not make the text visible again.
     */
    public void setTitleIcon(int id) {
        top_title.setVisibility(View.GONE);
        ivTitle.setVisibility(View.VISIBLE);
        ivTitle.setBackgroundResource(id);
    }

    public void hide() {
        // Hides the whole bar root view, not just its children.
        this.view.setVisibility(View.GONE);
    }
}
