// Stand-in for the MagicIndicator library's IPagerIndicator (net.lucode.hackware.magicindicator), which no
// registry serves: the mark under the selected title (implemented by a View).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    /** The pager shows page position, moved positionOffset (0..1) towards the next one. */
    void onPositionChanged(List<View> titleViews, int position, float positionOffset);
}
