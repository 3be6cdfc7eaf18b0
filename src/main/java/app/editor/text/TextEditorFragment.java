/*
 * Builds a text-sticker editor with five tabs: typing, font, color, shadow and background. Every
 * control writes straight into a preview StickerView held in relativeLayoutMainText. onCreateView
 * wires the controls, creates that preview and copies in the properties of
 * EditorHelper.selectedSticker when one is set. applyText then swaps the old sticker in
 * EditorHelper.editingContainer for the preview. All fields are filled in onCreateView, so
 * selectTab and applyText need it to have run first. State shared with the rest of the editor goes
 * through EditorHelper's static fields.
 */
package app.editor.text;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvavan.photocollagemakerpro.R;
import com.lorvavan.photocollagemakerpro.view.widgets.viewpagerindicator.Ixtezo_CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;

import app.collage.editor.EditorHelper;
import app.sticker.view.StickerView;

public class TextEditorFragment extends Fragment implements
        ViewPager.OnPageChangeListener {
    /**
     * Labels shown on the font buttons, read at the same index as EditorHelper.fontFiles. Index 0
     * is drawn with the bold system typeface, so its fontFiles entry is never loaded as an asset.
     */
    public static String[] fontNames = {"System Bold", "Acidic",
            "FreebooterScript", "Metropolis1920", "Angelina", "Infinity",
            "SoulMission", "Atreyu", "Inkburrow", "StraightBaller",
            "CheekyRabbit", "JoshHandwriting", "TheMockingBird",
            "Escuela", "Journal", "Tommaso", "FaracoHand", "MarcelleScript"};
    /**
     * Tab icons: selectTab clears the selected state of all five and then sets it on one.
     */
    public ImageButton imageButtonTextType;
    public ImageButton imageButtonTextFont;
    public ImageButton imageButtonTextColor;
    public ImageButton imageButtonTextShadow;
    public ImageButton imageButtonTextBg;
    /**
     * Tappable wrappers around the tab icons: each carries its tab number (0 to 4) as a tag for
     * tabClickListener.
     */
    public View imageButtonTextTypeContainer;
    public View imageButtonTextFontContainer;
    public View imageButtonTextColorContainer;
    public View imageButtonTextShadowContainer;
    public View imageButtonTextBgContainer;
    /**
     * Option panels: selectTab shows at most one; the typing tab (0) shows none of them.
     */
    public LinearLayout linearLayoutTextFont;
    public LinearLayout linearLayoutTextColor;
    public LinearLayout linearLayoutTextShadow;
    public LinearLayout linearLayoutTextBg;
    public LinearLayout linearLayoutTextBgButtons;
    public ViewPager viewPagerTextFont;
    public Ixtezo_CirclePageIndicator pagerIndicatorTextFont;
    /**
     * Progress on seekBarTextColor and seekBarTextShadowColor is an index into
     * EditorHelper.colorPalette.
     */
    public SeekBar seekBarTextColor;
    /**
     * Each Tmp bar has the same range as its visible color bar and pushes its progress onto it.
     */
    public SeekBar seekBarTextColorTmp;
    public SeekBar seekBarTextShadowColorTmp;
    public SeekBar seekBarTextColorOpacity;
    public SeekBar seekBarTextShadowOffset;
    public SeekBar seekBarTextBgOpacity;
    public SeekBar seekBarTextShadowColor;
    /**
     * Holds the preview sticker until applyText moves it into the editing container.
     */
    public RelativeLayout relativeLayoutMainText;
    /**
     * Preview sticker, created near the end of onCreateView; every listener in this class writes
     * to it.
     */
    public StickerView stickerView;
    /**
     * Hidden input field: its text is copied into the sticker on every change.
     */
    public EditText editText;
    /**
     * The tag is the font index set in FontPagerAdapter.instantiateItem. The tag and this listener
     * are always set together, so every clicked button has an Integer tag.
     */
    public View.OnClickListener fontClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cast means this listener only fits Button views.
            Button b = (Button) v;
            int val = (Integer) b.getTag();
            stickerView.setFont(val);
        }
    };
    /**
     * The tag is the loop index 0 to 9 of the background preview buttons, given as is to
     * setTextBackground.
     */
    public View.OnClickListener backgroundClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int val = (Integer) v.getTag();
            stickerView.setTextBackground(val);
        }
    };
    /**
     * Switches tabs by the tag 0 to 4 set on each tab container.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectTab((Integer) v.getTag());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.ixtezo_fragment_text,
                container, false);
        imageButtonTextType = (ImageButton) v.findViewById(R.id.imageButtonTextType);
        imageButtonTextFont = (ImageButton) v.findViewById(R.id.imageButtonTextFont);
        imageButtonTextColor = (ImageButton) v.findViewById(R.id.imageButtonTextColor);
        imageButtonTextShadow = (ImageButton) v.findViewById(R.id.imageButtonTextShadow);
        imageButtonTextBg = (ImageButton) v.findViewById(R.id.imageButtonTextBg);
        imageButtonTextTypeContainer = v.findViewById(R.id.imageButtonTextTypeContainer);
        imageButtonTextFontContainer = v.findViewById(R.id.imageButtonTextFontContainer);
        imageButtonTextColorContainer = v.findViewById(R.id.imageButtonTextColorContainer);
        imageButtonTextShadowContainer = v.findViewById(R.id.imageButtonTextShadowContainer);
        imageButtonTextBgContainer = v.findViewById(R.id.imageButtonTextBgContainer);
        linearLayoutTextFont = (LinearLayout) v.findViewById(R.id.linearLayoutTextFont);
        linearLayoutTextColor = (LinearLayout) v.findViewById(R.id.linearLayoutTextColor);
        linearLayoutTextShadow = (LinearLayout) v.findViewById(R.id.linearLayoutTextShadow);
        linearLayoutTextBg = (LinearLayout) v.findViewById(R.id.linearLayoutTextBg);
        linearLayoutTextBgButtons = (LinearLayout) v.findViewById(R.id.linearLayoutTextBgButtons);
        viewPagerTextFont = (ViewPager) v.findViewById(R.id.viewPagerTextFont);
        pagerIndicatorTextFont = (Ixtezo_CirclePageIndicator) v.findViewById(R.id.pagerIndicatorTextFont);
        seekBarTextColor = (SeekBar) v.findViewById(R.id.seekBarTextColor);
        seekBarTextColorOpacity = (SeekBar) v.findViewById(R.id.seekBarTextColorOpacity);
        seekBarTextShadowColor = (SeekBar) v.findViewById(R.id.seekBarTextShadowColor);
        seekBarTextShadowOffset = (SeekBar) v.findViewById(R.id.seekBarTextShadowOffset);
        seekBarTextBgOpacity = (SeekBar) v.findViewById(R.id.seekBarTextBgOpacity);
        seekBarTextColorTmp = (SeekBar) v.findViewById(R.id.seekBarTextColorTmp);
        seekBarTextShadowColorTmp = (SeekBar) v.findViewById(R.id.seekBarTextShadowColorTmp);
        // The max is length - 1 so any progress is a valid palette index. For example, a 20-color
        // palette gives progress 0 to 19.
        seekBarTextColorTmp.setMax(EditorHelper.colorPalette.length - 1);
        seekBarTextShadowColorTmp.setMax(EditorHelper.colorPalette.length - 1);
        // The invisible "Tmp" bars mirror their progress onto the visible color bars
        seekBarTextColorTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The check skips setProgress when nothing changes, so the visible bar's listener
                // doesn't rerun for the same value.
                if (seekBarTextColor.getProgress() != progress)
                    seekBarTextColor.setProgress(progress);
            }
        });
        seekBarTextShadowColorTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarTextShadowColor.getProgress() != progress)
                    seekBarTextShadowColor.setProgress(progress);
            }
        });
        // The empty drawable as thumb leaves these bars with no visible handle.
        seekBarTextColorTmp.setThumb(getResources().getDrawable(R.drawable
                .ixtezo_empty_bg));
        seekBarTextShadowColorTmp.setThumb(getResources().getDrawable(R.drawable
                .ixtezo_empty_bg));
        seekBarTextColor.setMax(EditorHelper.colorPalette.length - 1);
        seekBarTextShadowColor.setMax(EditorHelper.colorPalette.length - 1);
        seekBarTextColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Applies the palette color and redraws the thumb as a swatch of that color, so
                // the handle shows the current choice.
                stickerView.setTextColor(EditorHelper.colorPalette[progress]);
                seekBarTextColor.setThumb(EditorHelper.createColorSwatch(getResources(), progress));
            }
        });
        // The listener has not fired yet, so the first swatch is drawn here for index 0, the bar's
        // starting progress.
        seekBarTextColor.setThumb(EditorHelper.createColorSwatch(getResources(), 0));
        // The initial progress is set before the listener is registered on the next line, and so
        // are the shadow offset and background opacity below. stickerView is only created further
        // down, so a listener already in place would be called on a null stickerView.
        seekBarTextColorOpacity.setProgress(seekBarTextColorOpacity.getMax());
        seekBarTextColorOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Text alpha is progress over max, from 0 to 1. For example, max 100 and progress 40
            // give 0.4.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                stickerView.setTextAlpha((float) progress
                        / seekBarTextColorOpacity.getMax());
            }
        });
        seekBarTextShadowColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same index-to-palette mapping and thumb redraw as the text color bar, applied to
                // the shadow.
                stickerView.setShadowColor(EditorHelper.colorPalette[progress]);
                seekBarTextShadowColor.setThumb(EditorHelper.createColorSwatch(getResources(), progress));
            }
        });
        // Initial swatch for index 0, as for the text color bar.
        seekBarTextShadowColor.setThumb(EditorHelper.createColorSwatch(getResources(), 0));
        // Starts at the midpoint, which the listener maps to no shadow offset.
        seekBarTextShadowOffset.setProgress(seekBarTextShadowOffset.getMax() / 2);
        seekBarTextShadowOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // For example, with max 100, progress 25 gives 25/100*2 - 1 = -0.5, which is negated
            // to 0.5. The midpoint set above gives 0. With an odd max such as 101, max / 2 = 50
            // and the result is about 0.0099.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a shadow offset from 1 (left end) to -1 (right end)
                stickerView.setShadowSize((((float) progress
                        / seekBarTextShadowOffset.getMax() * 2 - 1) * -1));
            }
        });
        // Starts the background opacity bar at a full value, before the listener exists.
        seekBarTextBgOpacity.setProgress(seekBarTextColorOpacity.getMax());
        seekBarTextBgOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same progress-over-max ratio, 0 to 1, but passes it to the sticker's
                // setAlpha, not setTextAlpha.
                stickerView.setAlpha((float) progress / seekBarTextBgOpacity.getMax());
            }
        });
        editText = (EditText) v.findViewById(R.id.edittextText);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit sends the whole current text, not just the changed range.
                stickerView.setText(String.valueOf(s.toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // With alpha 0 the field can't be seen but still takes focus and keyboard input; the text
        // shows only through the sticker.
        editText.setAlpha(0);
        // Marks the typing tab at once; selectTab(0) at the end of this method sets it again along
        // with focus and the keyboard.
        imageButtonTextType.setSelected(true);
        imageButtonTextTypeContainer.setOnClickListener(tabClickListener);
        // These tag values are the case numbers in selectTab.
        imageButtonTextTypeContainer.setTag(0);
        imageButtonTextFontContainer.setOnClickListener(tabClickListener);
        imageButtonTextFontContainer.setTag(1);
        imageButtonTextColorContainer.setOnClickListener(tabClickListener);
        imageButtonTextColorContainer.setTag(2);
        imageButtonTextShadowContainer.setOnClickListener(tabClickListener);
        imageButtonTextShadowContainer.setTag(3);
        imageButtonTextBgContainer.setOnClickListener(tabClickListener);
        imageButtonTextBgContainer.setTag(4);
        // The adapter splits the fonts into pages of six buttons.
        viewPagerTextFont.setAdapter(new FontPagerAdapter(
                getActivity()));
        // The indicator is bound after the adapter is set, so it can read the page count.
        pagerIndicatorTextFont.setViewPager(viewPagerTextFont);
        pagerIndicatorTextFont.setStrokeWidth(0);
        pagerIndicatorTextFont.setPageColor(getResources().getColor(R.color.grid_bullet_selected));
        pagerIndicatorTextFont.setFillColor(getResources().getColor(R.color.grid_bullet_default));
        // Sizes follow EditorHelper.screenHeight. For example, at 1080 the padding is 9 and the
        // button height is 90. The width is 90*190/94 = 181 after integer division, and the
        // margins are 18, 9, 18, 9.
        int padding = EditorHelper.screenHeight / 120;
        // One params object is shared by all ten background buttons. The width keeps a 190:94
        // ratio to the height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(((EditorHelper.screenHeight / 12) * 190) / 94, EditorHelper.screenHeight / 12);
        lp.setMargins(padding * 2, padding, padding * 2, padding);
        // Ten background choices. Button i shows the asset images/ground/ground_i_preview.png and
        // passes i to setTextBackground when tapped.
        for (int i = 0; i < 10; i++) {
            ImageButton b = new ImageButton(getActivity());
            // try-with-resources closes the asset stream once the bitmap is decoded.
            try (InputStream preview = getActivity().getAssets().open("images/ground/ground_" + i + "_preview.png")) {
                b.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory
                        .decodeStream(preview)));
            } catch (IOException e) {
                // If the asset can't be opened, the button is still added and clickable, only
                // without a preview image.
                e.printStackTrace();
            }
            linearLayoutTextBgButtons.addView(b);
            b.setLayoutParams(lp);
            b.setTag(i);
            b.setOnClickListener(backgroundClickListener);
        }
        relativeLayoutMainText = (RelativeLayout) v.findViewById(R.id.relativeLayoutMainText);
        // The sticker is created only after all listeners are registered; this order is why
        // initial progress values are set before their listeners.
        stickerView = new StickerView(getActivity(), "", 0);
        relativeLayoutMainText.addView(stickerView);
        // Set to false while the sticker sits in this preview; applyText sets it to true when it
        // moves the sticker into the editing container.
        stickerView.setIsResponse(false);
        // When an existing sticker is being edited, its properties are copied into the preview.
        // The seek bars keep their default positions and do not reflect these values.
        if (EditorHelper.selectedSticker != null) {
            // This setText fires the TextWatcher, which already finds stickerView created one
            // statement earlier.
            editText.setText(EditorHelper.selectedSticker.getText());
            stickerView
                    .setText(EditorHelper.selectedSticker.getText());
            stickerView.setFont(EditorHelper.selectedSticker
                    .getFontNum());
            stickerView.setTextAlpha(EditorHelper.selectedSticker
                    .getTextAlpha());
            stickerView.setAlpha(EditorHelper.selectedSticker
                    .getMyAlpha());
            stickerView.setTextColor(EditorHelper.selectedSticker
                    .getTextColor());
            stickerView.setShadowAlpha(EditorHelper.selectedSticker
                    .getShadowAlpha());
            stickerView.setShadowSize(EditorHelper.selectedSticker
                    .getShadowSize());
            stickerView.setShadowColor(EditorHelper.selectedSticker
                    .getShadowColor());
            stickerView.setTextBackground(EditorHelper.selectedSticker
                    .getTextBackground());
        }
        // Opens on the typing tab, which focuses editText and asks for the keyboard.
        selectTab(0);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while EditorHelper.keyboardShown is false; the flag is not changed here.
        if (!EditorHelper.keyboardShown) {
            // Asks the input method for the keyboard twice: once through the global toggle and
            // once through the toggle tied to editText's window.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(),
                    InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Each page holds six font buttons; page p covers font indexes p*6 to p*6+5.
     */
    public class FontPagerAdapter extends PagerAdapter {
        public Context context;

        public FontPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Ceiling division of the font count by six. For example, 18 fonts give 3 pages, and
            // 20 fonts give 3 + 1 = 4.
            return (EditorHelper.fontFiles.length / 6)
                    + (EditorHelper.fontFiles.length % 6 == 0 ? 0 : 1);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is
            // enough here.
            return view == object;
        }

        /**
         * Removes the page view that instantiateItem added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {
            // Inflated without a parent so the pager can attach it through container.addView
            // below.
            View v = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.ixtezo_font_one_page, null, false);
            Button b0 = (Button) v.findViewById(R.id.buttonFont0);
            Button b1 = (Button) v.findViewById(R.id.buttonFont1);
            Button b2 = (Button) v.findViewById(R.id.buttonFont2);
            Button b3 = (Button) v.findViewById(R.id.buttonFont3);
            Button b4 = (Button) v.findViewById(R.id.buttonFont4);
            Button b5 = (Button) v.findViewById(R.id.buttonFont5);
            // Each slot is filled only if its font index exists. On a short last page the rest
            // keep their layout defaults, with no tag or listener. For example, with 20 fonts,
            // page 3 fills b0 and b1 with indexes 18 and 19.
            if (position * 6 < EditorHelper.fontFiles.length) {
                b0.setTag(position * 6);
                // The first font is the bold system typeface, not an asset
                if (position * 6 == 0) {
                    b0.setTypeface(null, Typeface.BOLD);
                } else {
                    b0.setTypeface(Typeface.createFromAsset(getActivity()
                            .getAssets(), "fonts/"
                            + EditorHelper.fontFiles[position * 6]));
                }
                b0.setText(fontNames[position * 6]);
                b0.setOnClickListener(fontClickListener);
            }
            // Slots 1 to 5 always load their typeface from assets/fonts, since only index 0 uses
            // the system font.
            if (position * 6 + 1 < EditorHelper.fontFiles.length) {
                b1.setTag(position * 6 + 1);
                b1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/" + EditorHelper.fontFiles[position * 6 + 1]
                ));
                b1.setText(fontNames[position * 6 + 1]);
                b1.setOnClickListener(fontClickListener);
            }
            if (position * 6 + 2 < EditorHelper.fontFiles.length) {
                b2.setTag(position * 6 + 2);
                b2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/" + EditorHelper.fontFiles[position * 6 + 2]
                ));
                b2.setText(fontNames[position * 6 + 2]);
                b2.setOnClickListener(fontClickListener);
            }
            if (position * 6 + 3 < EditorHelper.fontFiles.length) {
                b3.setTag(position * 6 + 3);
                b3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/" + EditorHelper.fontFiles[position * 6 + 3]
                ));
                b3.setText(fontNames[position * 6 + 3]);
                b3.setOnClickListener(fontClickListener);
            }
            if (position * 6 + 4 < EditorHelper.fontFiles.length) {
                b4.setTag(position * 6 + 4);
                b4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/" + EditorHelper.fontFiles[position * 6 + 4]
                ));
                b4.setText(fontNames[position * 6 + 4]);
                b4.setOnClickListener(fontClickListener);
            }
            if (position * 6 + 5 < EditorHelper.fontFiles.length) {
                b5.setTag(position * 6 + 5);
                b5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/" + EditorHelper.fontFiles[position * 6 + 5]
                ));
                b5.setText(fontNames[position * 6 + 5]);
                b5.setOnClickListener(fontClickListener);
            }
            // The page must be added to the container here; PagerAdapter leaves that step to this
            // method.
            container.addView(v);
            return v;
        }
    }

    /**
     * Commits the preview. Any sticker being edited is first removed from the editing container.
     * The preview is added only if the text is non-empty, so clearing the text removes the sticker
     * with no replacement. The keyboard is hidden in every case.
     */
    public void applyText() {
        if (EditorHelper.selectedSticker != null) {
            EditorHelper.editingContainer
                    .removeView(EditorHelper.selectedSticker);
        }
        if (editText.getText().toString().length() > 0) {
            try {
                // A view can have only one parent, so the sticker is detached from the preview
                // layout before it is added to the editing container.
                relativeLayoutMainText.removeView(stickerView);
                EditorHelper.editingContainer.addView(stickerView);
                // Switched on now that the sticker lives in the editing container, the opposite of
                // the false set for the preview.
                stickerView.setIsResponse(true);
                stickerView.setActive(true);
            } catch (Exception e) {
            }
        }
        EditorHelper.toggleKeyboard(getActivity(), editText, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets all tab icons and panels, then turns on the one for pos. The keyboard is shown only
     * for pos 0. A pos outside 0 to 4 leaves every panel hidden and the keyboard hidden.
     */
    public void selectTab(int pos) {
        imageButtonTextType.setSelected(false);
        imageButtonTextFont.setSelected(false);
        imageButtonTextColor.setSelected(false);
        imageButtonTextShadow.setSelected(false);
        imageButtonTextBg.setSelected(false);
        linearLayoutTextFont.setVisibility(View.GONE);
        linearLayoutTextColor.setVisibility(View.GONE);
        linearLayoutTextShadow.setVisibility(View.GONE);
        linearLayoutTextBg.setVisibility(View.GONE);
        EditorHelper.toggleKeyboard(getActivity(), editText, pos == 0);
        switch (pos) {
            case 0:
                imageButtonTextType.setSelected(true);
                // Focus goes to the hidden field so typed keys reach the sticker through the
                // TextWatcher.
                editText.requestFocus();
                break;
            case 1:
                imageButtonTextFont.setSelected(true);
                linearLayoutTextFont.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageButtonTextColor.setSelected(true);
                linearLayoutTextColor.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageButtonTextShadow.setSelected(true);
                linearLayoutTextShadow.setVisibility(View.VISIBLE);
                break;
            case 4:
                imageButtonTextBg.setSelected(true);
                linearLayoutTextBg.setVisibility(View.VISIBLE);
                break;
        }
    }
}
