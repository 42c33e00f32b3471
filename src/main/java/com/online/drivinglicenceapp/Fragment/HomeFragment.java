/*
 * Builds the task screen from two fixed task buttons and two columns of category buttons generated
 * from the name arrays. The task buttons open FruitsActivity, and the category buttons open
 * TabFullScreenView with the 1-based category id. Before each launch the static tab_id and
 * menWomenChecker are written, so they hold the last choice when the next screen starts. Every
 * button shares this fragment's onTouch for the press animation, while clicks do the navigation.
 */
package com.online.drivinglicenceapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.online.drivinglicenceapp.Activity.FruitsActivity;
import com.online.drivinglicenceapp.Activity.TabFullScreenView;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

/**
 * The "Do task" screen: the two task tabs (Men = tab 1, Women = tab 2) and the six categories of
 * each tab.
 */
public class HomeFragment extends Fragment implements View.OnTouchListener {
    /**
     * 0 outside the task screens, 1 for the Men tab, 2 for the Women tab. MainActivity resets it
     * to 0 on every fragment switch.
     */
    public static int tab_id;
    /**
     * true for the Men tab, false for the Women tab.
     */
    public static boolean menWomenChecker;

    /**
     * Category ids 1 to 6 follow this order; TabFullScreenView maps them to the asset folders.
     */
    private static final String[] MEN_CATEGORIES = {"Business Suits", "Double Breasted", "Lounge Suits",
            "Mandarin Suits", "Tuxedos", "Zoot Suits"};
    /**
     * The same rule applies as for the Men list: a name's position fixes its category id, so
     * reordering changes which folder each button opens.
     */
    private static final String[] WOMEN_CATEGORIES = {"Batik Print", "Bhagapuri Silk", "Chanderi",
            "Dhakai Jamdani", "Nauvari", "Pattu"};

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Button btnMenTask = (Button) view.findViewById(R.id.btnMenTask);
        Button btnWomenTask = (Button) view.findViewById(R.id.btnWomenTask);
        // Touch gives the animation and click gives the action; onTouch returns false so both
        // fire.
        btnMenTask.setOnTouchListener(this);
        btnWomenTask.setOnTouchListener(this);
        btnMenTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTask(true, getString(R.string.home_men_task));
            }
        });
        btnWomenTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTask(false, getString(R.string.home_women_task));
            }
        });
        // The rows are appended to freshly inflated containers on every onCreateView, so
        // recreating the view never duplicates them.
        addCategoryRows((LinearLayout) view.findViewById(R.id.llMenCategories), MEN_CATEGORIES, true);
        addCategoryRows((LinearLayout) view.findViewById(R.id.llWomenCategories), WOMEN_CATEGORIES, false);
        return view;
    }

    /**
     * One button per category; category_id is the 1-based position in the array.
     */
    private void addCategoryRows(LinearLayout container, String[] names, final boolean men) {
        // 8dp between rows.
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            // The id is i + 1, captured in a final copy with the name for the listener. For
            // example, "Tuxedos" at index 4 gets id 5 and "Batik Print" at index 0 gets id 1.
            final int categoryId = i + 1;
            Button row = new Button(getContext());
            row.setText(name);
            row.setAllCaps(false);
            row.setTextColor(getResources().getColor(R.color.white));
            row.setBackgroundResource(R.drawable.roundbackground_btn);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only a top margin is set, e.g. 16 px at density 2.0, so the first row is also spaced
            // 8dp below whatever precedes it in the container.
            params.setMargins(0, margin, 0, 0);
            row.setLayoutParams(params);
            row.setOnTouchListener(this);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statics are written before startActivity so they match the extras.
                    // tab_id and category_id travel as strings, e.g. "2" and "1" for Batik Print.
                    menWomenChecker = men;
                    tab_id = men ? 1 : 2;
                    Intent intent = new Intent(getActivity(), TabFullScreenView.class);
                    intent.putExtra(Constants.tab_id, String.valueOf(tab_id));
                    intent.putExtra(Constants.name, name);
                    intent.putExtra(Constants.category_id, String.valueOf(categoryId));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });
            container.addView(row);
        }
    }

    /**
     * Opens the task grid of the Men (tab 1) or Women (tab 2) tab.
     */
    private void openTask(boolean men, String name) {
        menWomenChecker = men;
        // Same tab rule as the category rows, but no category_id extra is sent: the task grid
        // covers the whole tab.
        tab_id = men ? 1 : 2;
        Intent intent = new Intent(getActivity(), FruitsActivity.class);
        intent.putExtra(Constants.name, name);
        intent.putExtra(Constants.tab_id, String.valueOf(tab_id));
        startActivity(intent);
        // Applied right after startActivity so the slide animation replaces the default transition
        // for this launch.
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Not consumed, so the click listener still runs after the press animation.
        Utils.viewTouchAnim(v, .9f, .9f, 500);
        return false;
    }
}
