/*
 * Shows the course screen: onCreateView inflates its layout without attaching it to the container,
 * then initView sets the title bar text to 课.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class CourseFragment extends Fragment {


    private TitleView class_title;
    private View view;

    public CourseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =inflater.inflate(R.layout.fragment_course, container, false);
        initView();
        return view;
    }

    /**
     * Needs view to be inflated first, since the title is found through it; onCreateView keeps
     * that order.
     */
    private void initView() {
        class_title = (TitleView)view.findViewById(R.id.class_title);
        class_title.setHide(1,1);
        class_title.setTitleText("课");
    }
}
