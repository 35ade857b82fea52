// Stand-in for the MagicIndicator library's ColorTransitionPagerTitleView (net.lucode.hackware.magicindicator),
// which no registry serves: a title whose colour blends from normal to selected as its page scrolls in.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onTransition(float selectedFraction) {
        setTextColor((Integer) mEvaluator.evaluate(selectedFraction, mNormalColor, mSelectedColor));
    }
}
