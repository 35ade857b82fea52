// Stand-in for the MagicIndicator library's IPagerTitleView (net.lucode.hackware.magicindicator), which no
// registry serves: one title of the tab strip (implemented by a View).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    /** While the pager scrolls: 1 when this title's page fills the pager, 0 when it is out of view. */
    void onTransition(float selectedFraction);
}
