/*
 * Hosts three record tabs in a ViewPager. Each tab is a RepairRecordsFragment created with its own
 * tab code ("a1", "a2", "a3") and the mainType passed to newInstance. onActivityCreated builds the
 * tab titles, the pager adapter backed by the child fragment manager and the MagicIndicator strip.
 * It then binds the strip to the pager, so that tapping a title and swiping keep the two in step.
 * The pager adapter caches each child in a field of the outer fragment, and the page listener
 * records the selected index in flag.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class RepairRecordsViewPage extends Fragment implements View.OnClickListener {
    /**
     * Created on first request by MyPagerAdapter.getItem and kept here, so the same child is
     * returned for its position.
     */
    private RepairRecordsFragment oneFragment;
    private RepairRecordsFragment twoFragment;
    private RepairRecordsFragment threeFragment;
    private ViewPager mViewPager;
    private MyPagerAdapter myPagerAdapter;
    private DisplayMetrics dm;
    private FloatingActionButton mAddBtn;
    private String mainType;

    private MagicIndicator magicIndicator;
    private String[] CHANNELS ;
    private List<String> mStringList ;
    private TextView mTvRight;

    /**
     * Static, so every instance shares it and it outlives this one; onDestroy resets it to null.
     */
    public static String isSearch;
    /**
     * Index of the page last selected. It starts at 0, the first tab, and only the page listener
     * updates it.
     */
    private int flag = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mainType = args.getString("mainType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_repair_records, null);
        return  rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View mView = getView();
        // Must hold the same titles in the same order as MyPagerAdapter.titles, because the strip
        // takes its labels from this array while the pager takes its pages from that one; if the
        // order differed, a page would show another page's title.
        CHANNELS = new String[]{getResources().getString(R.string.maintenance_record), getResources().getString(R.string.breakdown_maintenance), getResources().getString(R.string.load_test_2)};
        mStringList = Arrays.asList(CHANNELS);
        setOverflowShowingAlways();
        mAddBtn = (FloatingActionButton) mView.findViewById(R.id.repair_records_add_btn);
        mAddBtn.setOnClickListener(this);
        // The child fragment manager makes the three pages owned by this fragment, so they are
        // destroyed with it rather than with the activity.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());

        dm = getResources().getDisplayMetrics();
        mViewPager= (ViewPager) mView.findViewById(R.id.pager);
        // With only three pages, a limit of 3 keeps every page alive, so swiping never destroys a
        // page's view.
        mViewPager.setOffscreenPageLimit(3);
        magicIndicator = (MagicIndicator)mView.findViewById(R.id.tabs);
        mViewPager.setAdapter(myPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                flag = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, because ViewPagerHelper.bind at its end ties the strip to
        // this pager.
        initMagicIndicator();
    }

    private void initMagicIndicator(){
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the three titles across the full width of the strip instead of
        // letting the strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mStringList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The color transition blends from black to the selected color as the pager
                // scrolls between pages.
                SimplePagerTitleView simplePagerTitleView =new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.radioButton_selector));
                simplePagerTitleView.setText(mStringList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each title's click handler keeps its own position.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the title text rather than to the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.radioButton_selector));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getActivity(), 15));
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    public static RepairRecordsViewPage newInstance(String mainType){
        RepairRecordsViewPage f = new RepairRecordsViewPage();
        Bundle args = new Bundle();
        args.putString("mainType", mainType);
        f.setArguments(args);
        return f;
    }

    /**
     * Sets ViewConfiguration's private sHasPermanentMenuKey to false by reflection, so the action
     * bar shows its overflow menu even on a device with a hardware menu key. The configuration is
     * read through the parent fragment's activity; if there is no parent fragment, or the field is
     * not found, the exception is caught and only printed.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(getParentFragment().getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //        重写 ViewPager 适配器,加载 ViewPager 内容
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Read when the adapter is constructed, which needs this fragment to be attached. Being an
         * inner class also lets the adapter reach the outer fields oneFragment to threeFragment
         * and mainType.
         */
        private final String titles[] = {getResources().getString(R.string.maintenance_record),getResources().getString(R.string.breakdown_maintenance),getResources().getString(R.string.load_test_2)};

        public MyPagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * FragmentPagerAdapter asks for an item only when its fragment manager holds no fragment
         * for that position, and the null checks reuse the cached field on a repeated call.
         * Positions outside 0 to 2 would return null, but getCount limits the pager to three.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment mFragment = null;
            switch (position){
                case 0:
                    if (oneFragment == null){
                        oneFragment = RepairRecordsFragment.newInstance("a1");
                        // setStatus is called right after newInstance, so each child carries this
                        // fragment's mainType beside its own tab code.
                        oneFragment.setStatus(mainType);
                    }
                    mFragment = oneFragment;
                    break;
                case 1:
                    if (twoFragment == null){
                        twoFragment = RepairRecordsFragment.newInstance("a2");
                        twoFragment.setStatus(mainType);

                    }
                    mFragment = twoFragment;
                    break;
                case 2:
                    if (threeFragment == null){
                        threeFragment = RepairRecordsFragment.newInstance("a3");
                        threeFragment.setStatus(mainType);
                    }
                    mFragment = threeFragment;
                    break;
            }
            return mFragment;
        }
    }


    @Override
    public void onDestroy() {
        isSearch = null;
        super.onDestroy();
    }
}
