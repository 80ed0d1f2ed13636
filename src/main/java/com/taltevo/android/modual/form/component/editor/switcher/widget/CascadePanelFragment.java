/*
 * Builds the option panel in code: a bold title, a scrolling radio group of options, and an
 * equal-width clear and confirm row. newBuilder packs the title, options JSON and display text
 * into arguments, which onCreateView reads back. Without setCallback both buttons still close the
 * panel but report nothing.
 */
package com.taltevo.android.modual.form.component.editor.switcher.widget;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.panel.base.BasePanelFragment;
import com.taltevo.android.utils.DensityUtils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.generalformv2.GeneralFormFieldCascadeOptionDTO;

/**
 * A panel listing options (a JSON array of GeneralFormFieldCascadeOptionDTO) to pick one of. The
 * option whose text equals the display data starts checked. Confirm hands the checked option's
 * text to the callback; clear tells the callback to drop the choice. Both close the panel.
 */
public class CascadePanelFragment extends BasePanelFragment {

    public interface Callback {
        void onConfirm(String text);

        void onClear();
    }

    private static final String KEY_TITLE = "title";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_DISPLAY = "display";

    /**
     * The callback lives only in this field, not in the arguments. A recreated panel therefore has
     * no callback until setCallback runs again.
     */
    private Callback mCallback;

    public static BasePanelFragment.Builder newBuilder(String title, String optionsJson, String displayData) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_OPTIONS, optionsJson);
        args.putString(KEY_DISPLAY, displayData);
        return new BasePanelFragment.Builder(args) {
            @Override
            protected BasePanelFragment create() {
                return new CascadePanelFragment();
            }
        };
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int padding = DensityUtils.dp2px(requireContext(), 16);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(requireContext());
        title.setText(args.getString(KEY_TITLE));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);

        RadioGroup group = new RadioGroup(requireContext());
        GeneralFormFieldCascadeOptionDTO[] options =
                GsonHelper.fromJson(args.getString(KEY_OPTIONS), GeneralFormFieldCascadeOptionDTO[].class);
        // If parsing yields null, the group stays empty and confirm then reports nothing.
        if (options != null) {
            for (GeneralFormFieldCascadeOptionDTO option : options) {
                RadioButton button = new RadioButton(requireContext());
                // RadioGroup tracks the checked button by id, and confirm looks the button up
                // again by that id, so each button needs a unique id.
                button.setId(View.generateViewId());
                button.setText(option.getText());
                group.addView(button);
                // Set after addView so the group records the button as checked. If two options
                // share the display text, checking the second unchecks the first, so the last
                // match wins. An option with null text is never checked.
                button.setChecked(option.getText() != null && option.getText().equals(args.getString(KEY_DISPLAY)));
            }
        }
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(group);
        // Height 0 with weight 1 gives the list the space left over, which keeps the buttons on
        // screen for long lists.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout actions = new LinearLayout(requireContext());
        Button clear = new Button(requireContext());
        clear.setText(R.string.sdk_clear);
        clear.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClear();
            }
            closePanel();
        });
        Button confirm = new Button(requireContext());
        confirm.setText(R.string.sdk_confirm);
        confirm.setOnClickListener(v -> {
            // With nothing checked the id is -1 (View.NO_ID), so findViewById returns null and
            // confirm only closes the panel.
            RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
            if (checked != null && mCallback != null) {
                mCallback.onConfirm(checked.getText().toString());
            }
            closePanel();
        });
        actions.addView(clear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actions.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(actions);
        return root;
    }
}
