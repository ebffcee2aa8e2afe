/*
 * Shows a one-line text banner at a given top margin. After a delay it slides the banner up by its
 * own height and fades it out over two seconds, then hides it. SetAdTipsText must run before the
 * view is created, because onViewCreated reads the stored text and top value only once. A later
 * call does not change a banner already on screen. The hide step is posted to a main-thread
 * Handler, and onDestroyView removes it and clears the view fields.
 */
package com.brabero.zgws;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.R;

public class AdTipsFragment extends Fragment {


    /**
     * Set only through SetAdTipsText and read once in onViewCreated.
     */
    private String adTipStr;
    private int marginTop;

    private TextView tipsTextView;
    private View tipsFrameLayout;


    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper. Both this body and the animation's end action check tipsFrameLayout
     * for null, because onDestroyView clears it and the view may be gone by the time either one
     * runs.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsFrameLayout != null) {
                // Moving by minus the current height slides the banner fully above its own top
                // edge while the alpha drops to zero.
                tipsFrameLayout.animate()
                        .translationYBy(-tipsFrameLayout.getHeight())
                        .alpha(0f)
                        .setDuration(2000)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (tipsFrameLayout != null) {
                                    tipsFrameLayout.setVisibility(View.GONE);
                                }
                            }
                        })
                        .start();
            }
        }
    };


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public AdTipsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AdTipsFragment.
     */
    public static AdTipsFragment newInstance(String param1, String param2) {
        AdTipsFragment fragment = new AdTipsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor instead of
        // newInstance, so both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ad_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsFrameLayout = view.findViewById(R.id.frame_layout);
        tipsTextView = view.findViewById(R.id.tips_text_view);
        tipsTextView.setText(adTipStr);
        // The cast needs the frame_layout view to sit inside a FrameLayout parent; any other
        // parent type throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipsFrameLayout.getLayoutParams();
        layoutParams.topMargin = marginTop;
        tipsFrameLayout.setLayoutParams(layoutParams);

        if (tipsFrameLayout != null) {
            tipsFrameLayout.setVisibility(View.VISIBLE);

            // marginTop doubles as the display duration in milliseconds
            int delay = marginTop;
            // Values under one second fall back to five seconds. For example, a top of 300 hides
            // after 5000 ms, while a top of 1200 hides after 1200 ms.
            if (delay < 1000) {
                delay = 5000;
            }
            handler.postDelayed(hideRunnable, delay);
        }
    }

    /**
     * top is stored in marginTop: it is the banner's top margin in pixels and doubles as the hide
     * delay in milliseconds.
     */
    public void SetAdTipsText(String text,int top) {
        this.adTipStr = text;
        this.marginTop = top;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Dropping the pending hide keeps it from starting after the view is destroyed. The fields
        // are set to null so that any runnable still running finds no view.
        handler.removeCallbacks(hideRunnable);
        tipsTextView = null;
        tipsFrameLayout = null;
    }
}
