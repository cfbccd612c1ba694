package com.solmetor.eyudomesticsdk.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;

/**
 * TextView badge that wraps its target in a new FrameLayout and places itself inside it by gravity
 * and margins.
 */
public class BadgeView extends TextView {

    private static final int POSITION_TOP_LEFT = 1;

    private static final int POSITION_TOP_RIGHT = 2;

    private static final int POSITION_BOTTOM_LEFT = 3;

    private static final int POSITION_BOTTOM_RIGHT = 4;

    private static final int POSITION_CENTER = 5;

    private static final int POSITION_CENTER_RIGHT = 6;

    private static final int DEFAULT_MARGIN_DIP = 5;

    private static final int DEFAULT_LR_PADDING_DIP = 5;

    private static final int DEFAULT_CORNER_RADIUS_DIP = 9;

    private static final int DEFAULT_POSITION = POSITION_TOP_RIGHT;

    public static final int DEFAULT_BADGE_COLOR = Color.parseColor("#FF0000");

    /**
     * fadeIn and fadeOut are static and reassigned by every initialize, so all badges share the
     * animations of the most recently built one.
     */
    public static Animation fadeIn;

    public static Animation fadeOut;

    public Context context;

    public View target;

    public int badgePosition;

    // Horizontal margin from widget to badge
    public int horizontalBadgeMargin;

    // Vertical margin from widget to badge
    public int verticalBadgeMargin;

    public int backgroundRadius;

    public int backgroundColor;

    public boolean visible;

    public ShapeDrawable backgroundDrawable;

    public int tabIndex;

    public BadgeView(Context context, View target) {
        this(context, null, android.R.attr.textViewStyle, target, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    /**
     * Constructor - creates a badge view relative to a supplied view and using
     * the specified tab position if applicable.
     *
     * @param context
     *            context which badge view is created in.
     * @param target
     *            view the badge will be attached to.
     * @param tabIndex
     *            position of tab if applicable, otherwise pass 0.
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyle,
                     View target, int tabIndex) {
        super(context, attrs, defStyle);
        initialize(context, target, tabIndex);
    }

    public final void initialize(Context context, View target, int tabIndex) {
        this.context = context;
        this.target = target;
        this.tabIndex = tabIndex;

        // apply defaults
        badgePosition = DEFAULT_POSITION;
        // Margins are stored in pixels, e.g. 5dp is 10px at density 2.0.
        horizontalBadgeMargin = verticalBadgeMargin = dpToPx(DEFAULT_MARGIN_DIP);
        backgroundColor = DEFAULT_BADGE_COLOR;
        // The radius stays in dp here. createBackground converts it to pixels, unlike the margins.
        backgroundRadius = DEFAULT_CORNER_RADIUS_DIP;
        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dpToPx(DEFAULT_LR_PADDING_DIP);
        setPadding(paddingPixels, dpToPx(1), paddingPixels, dpToPx(1));
        setTextColor(Color.WHITE);

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(200);

        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);

        visible = false;
        // With a target the badge starts hidden until show is called. Without one it shows at
        // once.
        if (this.target != null) {
            wrapTarget(this.target);
        } else {
            show();
        }
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    /**
     * Returns the horizontal margin from the target view that the badge is
     * displaced.
     *
     * @return horizontal margin in pixels
     */
    public int getHorizontalBadgeMargin() {
        return horizontalBadgeMargin;
    }

    /**
     * Returns the vertical margin from the target view that the badge is
     * displaced.
     *
     * @return vertical margin in pixels
     */
    public int getVerticalBadgeMargin() {
        return verticalBadgeMargin;
    }

    /**
     * Returns the target view that the badge has been attached to.
     *
     * @return target view this badge has been attached to
     */
    public View getTarget() {
        return target;
    }

    /**
     * Is this badge currently visible in the UI?
     *
     * @return true if badge is visible
     */
    @Override
    public boolean isShown() {
        // Reports the visible flag, not real on-screen visibility, so a badge inside a hidden
        // parent still reports true.
        return visible;
    }

    /**
     * Makes the view visible in the UI.
     */
    public void show() {
        show(false, null);
    }

    /**
     * Makes the view visible in the UI, optionally using the fadeIn animation.
     */
    public void show(boolean animate) {
        show(animate, fadeIn);
    }

    /**
     * Makes the view visible in the UI using the supplied animation.
     */
    public void show(Animation anim) {
        show(true, anim);
    }

    /**
     * Makes the view visible in the UI with an optional animation.
     *
     * @param anim
     *            animation to apply to the view when made visible.
     */
    public final void show(boolean animate, Animation anim) {
        // An existing background is kept. The cached drawable is applied only when none is set.
        if (getBackground() == null) {
            if (backgroundDrawable == null) {
                backgroundDrawable = createBackground(backgroundRadius);
            }
            setBackgroundDrawable(backgroundDrawable);
        }
        // Layout params are rebuilt on every show, so position and margin changes apply from the
        // next show.
        applyLayoutParams();

        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(View.VISIBLE);
        visible = true;
    }

    /**
     * Increases the current value displayed within the badge by the given offset.
     */
    public int increment(int offset) {
        // Text that is not an integer, such as "99+" or the dot image, counts as 0. Incrementing
        // "99+" by 1 therefore gives "1".
        CharSequence txt = getText();
        int i = 0;
        if (txt != null) {
            try {
                i = Integer.parseInt(txt.toString());
            } catch (NumberFormatException e) {
                i = 0;
            }
        }
        i += offset;
        setText(String.valueOf(i));
        return i;
    }
    public int decrement(int offset) {
        return increment(-offset);
    }

    /**
     * Hides the view from the UI.
     */
    public void hide() {
        hide(false, null);
    }

    /**
     * Hides the view from the UI, optionally using the fadeOut animation.
     */
    public void hide(boolean animate) {
        hide(animate, fadeOut);
    }

    /**
     * Hides the view from the UI using the supplied animation.
     */
    public void hide(Animation anim) {
        hide(true, anim);
    }

    /**
     * Hides the view from the UI with an optional animation.
     *
     * @param anim
     *            animation to apply to the view when hidden.
     */
    public final void hide(boolean animate, Animation anim) {
        this.setVisibility(View.GONE);
        if (animate) {
            this.startAnimation(anim);
        }
        visible = false;
    }

    /**
     * Toggles visibility of the badge. If currently visible it is hidden and
     * vice-versa.
     */
    public void toggle() {
        toggle(false, null, null);
    }

    /**
     * Toggles visibility of the badge, optionally using the fadeIn and fadeOut
     * animations.
     */
    public void toggle(boolean animate) {
        toggle(animate, fadeIn, fadeOut);
    }

    /**
     * Toggles visibility of the badge using the supplied animations.
     */
    public void toggle(Animation animIn, Animation animOut) {
        toggle(true, animIn, animOut);
    }

    /**
     * Toggles visibility of the badge with optional animation. If currently
     * visible the view is hidden using animOut and vice-versa.
     *
     * @param animate
     *            true in order for the toggle to animate
     * @param animIn
     *            Animation to use when showing the view.
     * @param animOut
     *            animation to use when hiding the view.
     */
    public final void toggle(boolean animate, Animation animIn, Animation animOut) {
        if (visible) {
            // An animation runs only when animate is true and the matching animation is non-null.
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }

    /**
     * Applies layout rules to this BadgeView depending on values of
     * "badgePosition" and "horizontalBadgeMargin" / "verticalBadgeMargin".
     */
    public final void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An unknown position keeps the frame's default gravity with zero margins.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.setMargins(horizontalBadgeMargin, verticalBadgeMargin, 0, 0);
                break;

            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.setMargins(0, verticalBadgeMargin, horizontalBadgeMargin, 0);
                break;

            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.setMargins(horizontalBadgeMargin, 0, 0, verticalBadgeMargin);
                break;

            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.setMargins(0, 0, horizontalBadgeMargin, verticalBadgeMargin);
                break;

            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;

            case POSITION_CENTER_RIGHT:
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                lp.setMargins(0, verticalBadgeMargin, horizontalBadgeMargin, 0);
                break;
        }

        setLayoutParams(lp);
    }

    /**
     * Define the position of the badge within the assigned target view.
     *
     * @param layoutPosition
     *            position the badge will assume within the target view.
     */
    public void setBadgePosition(int layoutPosition) {
        // Takes effect only at the next show, which reapplies the layout params.
        this.badgePosition = layoutPosition;
    }

    /**
     * Sets the left/right margin offset from the target view that the badge
     * will be displaced.
     *
     * @param badgeMargin
     *            margin in pixels to set
     */
    public void setBadgeMargin(int badgeMargin) {
        // Pixels, not dp. Like the position, this applies at the next show.
        this.horizontalBadgeMargin = this.verticalBadgeMargin = badgeMargin;
    }

    /**
     * Sets the left/right and top/bottom margin offsets from the target view
     * that the badge will be displaced.
     *
     * @param horizontalBadgeMargin
     *            left/right margin in pixels to set
     * @param verticalBadgeMargin
     *            top/bottom margin in pixels to set
     */
    public void setBadgeMargin(int horizontalBadgeMargin,
                               int verticalBadgeMargin) {
        this.horizontalBadgeMargin = horizontalBadgeMargin;
        this.verticalBadgeMargin = verticalBadgeMargin;
    }

    public int getBadgeBackgroundColor() {
        return backgroundColor;
    }

    public void setBadgeBackgroundColor(int badgeColor) {
        this.backgroundColor = badgeColor;
        // The new drawable is used only when no background is set, so a badge already showing
        // keeps its old shape.
        this.backgroundDrawable = createBackground(backgroundRadius);
    }

    public void setBadgeBackgroundRadis(int radius) {
        this.backgroundRadius = radius;
        this.backgroundDrawable = createBackground(radius);
    }

    public void setBadgeBackgroundColor(int radius, int badgeColor) {
        this.backgroundRadius = radius;
        this.backgroundColor = badgeColor;
        this.backgroundDrawable = createBackground(radius);
    }

    public void setBadgeText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            if (getContext() != null) {
                // Empty text shows a red-dot image in place of "[new]", with no badge background.
                SpannableString spannableString = new SpannableString("[new]");
                EyuLog.i("setBadgeText");
                Drawable d = getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "eyu_new_c72e2fd_point"));
                EyuLog.i("drawable "+d.getBounds().toShortString());
                // An ImageSpan drawable with empty bounds draws nothing, so an 8dp square is set
                // explicitly.
                d.setBounds(0,0,dpToPx(8),dpToPx(8));//设置边界

                ImageSpan span = new ImageSpan(d);//生成一个ImageSpan对象
                // The span covers all five characters, so the placeholder text never shows.
                spannableString.setSpan(span,0,5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(spannableString);
                setBackgroundDrawable(null);
            }
        } else {
            // Non-empty text restores the cached background, undoing an earlier empty-text call.
            if (getBackground() == null) {
                if (backgroundDrawable == null) {
                    backgroundDrawable = createBackground(backgroundRadius);
                }
                setBackgroundDrawable(backgroundDrawable);
            }
            setText(text);
        }
    }

    /**
     * Truncates toward zero, e.g. 5dp at density 1.5 is 7.5, which becomes 7px.
     */
    public final int dpToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getResources().getDisplayMetrics());
    }

    /**
     * Create the background shape for this badge.
     *
     * @return badge background shape
     */
    public final ShapeDrawable createBackground(int radius) {
        // radius is in dp, and all four corners share the same radius. For example, 9dp at density
        // 2.0 gives 18px.
        int r = dpToPx(radius);
        float[] outerRadii = new float[]{r, r, // Top left radius in px
                r, r, // Top right radius in px
                r, r, // Bottom right radius in px
                r, r // Bottom left radius in px
        };
        RoundRectShape roundRect = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable bg = new ShapeDrawable(roundRect);
        bg.getPaint().setColor(backgroundColor);
        return bg;
    }

    @SuppressWarnings("deprecation")
    public final void wrapTarget(View target) {
        // The container takes over the target's old params and child index, so the surrounding
        // layout is unchanged.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parentV = target.getParent();
        FrameLayout container = new FrameLayout(context);
        // For a TabWidget the badge goes inside the tab at tabIndex, which must be a ViewGroup.
        // The widget itself is not wrapped.
        if (target instanceof TabWidget) {
            this.target = ((TabWidget) target).getChildTabViewAt(tabIndex);
            ((ViewGroup) this.target).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The badge starts GONE inside its container until show is called.
            this.setVisibility(View.GONE);
            container.addView(this);
        } else {
            // Outside a TabWidget the target must already have a ViewGroup parent.
            ViewGroup parent = (ViewGroup) parentV;
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(container, index, lp);
            container.addView(target);
            // The target's own margins are zeroed because the container, holding the old params,
            // now carries the spacing.
            ViewGroup.MarginLayoutParams tlp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            tlp.setMargins(0, 0, 0, 0);
            this.setVisibility(View.GONE);
            container.addView(this);
            parent.invalidate();
        }
    }

    /**
     * Counts above 99 read "99+". Zero or a negative count hides the badge.
     */
    public void setViewRedPoint(int showNum, boolean isShowCount) {
        if (showNum > 0) {
            if (isShowCount) {
                if (showNum > 99) {
                    setBadgeText("99+");
                } else {
                    setBadgeText(String.valueOf(showNum));
                }
                show();
            } else {
                // show must come first. It reapplies the background, and setBadgeText(null) then
                // clears it so only the dot image appears.
                show();
                setBadgeText(null);
            }
        } else {
            hide();
        }
    }
}
