/*
 * Button that shows one of three sort states and works out which state comes next. setState
 * records the value and restyles the button: DESC and ASC use the active background, white text
 * and a down or up arrow on the right, while any other value restores the plain background, black
 * text and no icon. getNextState reads the recorded value to give the cycle ASC, DESC, DISABLE,
 * then ASC again, starting at ASC when nothing was set. The button does not advance itself; a
 * caller must pass getNextState() back into setState.
 */
package com.alnera.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.alnera.app.R;

public class SortOptionButton extends AppCompatButton {

    /**
     * Null until the first setState call; getNextState treats that as the start of the cycle.
     */
    private String state;

    public SortOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortOptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setState(String sortOptionState) {
        state = sortOptionState;
        // A Java string switch throws NullPointerException on null, after state has already been
        // set to null.
        switch (sortOptionState) {
            case SortOptionState.DESC:
                setBackground(getResources().getDrawable(
                        R.drawable.sort_option_button_active_bg));
                setTextColor(getResources().getColor(R.color.white));
                setCompoundDrawablesWithIntrinsicBounds(0,
                        0,
                        R.drawable.ic_arrow_downward_24,
                        0);
                break;

            case SortOptionState.ASC:
                setBackground(getResources().getDrawable(
                        R.drawable.sort_option_button_active_bg));
                setTextColor(getResources().getColor(R.color.white));
                setCompoundDrawablesWithIntrinsicBounds(0,
                        0,
                        R.drawable.ic_arrow_upward_24,
                        0);
                break;

            // Reached for DISABLE and for any unrecognised string, which all get the inactive
            // look.
            default:
                setCompoundDrawablesWithIntrinsicBounds(0,
                        0,
                        0,
                        0);
                setTextColor(getResources().getColor(R.color.black));
                setBackground(getResources().getDrawable(
                        R.drawable.sort_option_button_bg));
                break;
        }
    }

    /**
     * Example: after setState(ASC) this returns DESC; after DESC it returns DISABLE; after DISABLE
     * or any unknown string it returns ASC.
     */
    public String getNextState() {

        if (state == null) {
            return SortOptionState.ASC;
        }

        switch (state) {

            case SortOptionState.DESC:
                return SortOptionState.DISABLE;
            case SortOptionState.ASC:
                return SortOptionState.DESC;
            default:
                return SortOptionState.ASC;
        }
    }

    /**
     * Plain string constants; the switches compare by string equality, so any equal string from
     * elsewhere matches the same case.
     */
    public interface SortOptionState {
        String DESC = "DESC";
        String ASC = "ASC";
        String DISABLE = "DISABLE";
    }
}
