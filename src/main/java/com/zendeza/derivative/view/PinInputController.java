/*
 * Builds a six-cell PIN entry row and connects it to an on-screen number keyboard. The constructor
 * fills the container with TextViews and thin dividers, puts the symbols_num layout on the
 * activity's KeyboardView, and registers a KeyboardActionHandler that calls appendDigit and
 * deleteLast. Digits fill the first empty cell and are shown masked. Filling the sixth cell hands
 * the joined digits to the PinCompleteListener.
 */
package com.zendeza.derivative.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeza.derivative.R;

import java.util.List;

public class PinInputController
{
    private Context context;
    LinearLayout container;
    /**
     * The array length sets the PIN length, because every loop and the completion check use
     * cells.length.
     */
    TextView[] cells = new TextView[6];

    private Keyboard keyboard;
    private KeyboardView keyboardView;

    PinCompleteListener listener;

    public boolean inputEnabled = true;

    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor registers it on the KeyboardView.
     */
    private OnKeyboardActionListener keyListener = new KeyboardActionHandler(this);

    public PinInputController(
            Activity activity,
            Context context,
            LinearLayout container,
            PinCompleteListener listener )
    {

        this.context = context;
        this.container = container;

        // context and container must be assigned first, because createCells uses both.
        createCells();

        keyboard = new Keyboard(context, R.xml.symbols_num);
        // The activity's current layout must contain R.id.keyboard_view, or findViewById returns
        // null and the next call throws.
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setEnabled(true);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(true);
        keyboardView.setOnKeyboardActionListener(this.keyListener);

        this.listener = listener;

        // 设定功能按键灰色
        List<Key> keys = keyboardView.getKeyboard().getKeys();
        // Keyboard.Key.onPressed flips the key's pressed state, so the -2 and -5 keys are drawn as
        // pressed from the start. This happens once and is never flipped back here.
        for (Key key : keys)
        {
            if (key.codes[0] == -2 || key.codes[0] == -5)
            {
                key.onPressed();
            }
        }
    }

    /**
     * Adds 11 children for 6 cells: each cell has weight 1 so the cells share the space equally,
     * and a divider follows every cell except the last.
     */
    private void createCells()
    {
        for (int i = 0; i < cells.length; ++i)
        {
            cells[i] = new TextView(this.context);
            LinearLayout.LayoutParams lp_ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            lp_ll.weight = 1.0f;
            cells[i].setLayoutParams(lp_ll);
            container.addView(cells[i]);
            // The password transformation changes only what is drawn. getText still returns the
            // digit, which currentPin relies on.
            cells[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
            cells[i].setGravity(Gravity.CENTER);
            // The size is in scaled pixels, the unit that setTextSize(float) uses.
            cells[i].setTextSize(30);
            if (i < cells.length - 1)
            {
                View view = new View(context);
                view.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.width_input_tv_cutline),
                        LinearLayout.LayoutParams.FILL_PARENT));
                view.setBackgroundColor(Color.parseColor("#55acef"));
                container.addView(view);
            }
        }

    }

    /**
     * 显示键盘
     *
     */
    public void showKeyboard()
    {
        // Only GONE or INVISIBLE are changed to VISIBLE. hideKeyboard uses INVISIBLE, so a hidden
        // keyboard keeps its layout space.
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE)
        {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏键盘
     *
     */
    public void hideKeyboard()
    {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE)
        {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }
    
    // 字符列表
    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    private boolean isLetter(String str) {
        boolean isLetter = (LOWER.indexOf(str.toLowerCase()) > -1);
        return isLetter;
    }

    /**
     * Writes the digit into the first empty cell. Because this fills from the left and deleteLast
     * clears from the right, the filled cells always form a prefix. When all six are full, no
     * empty cell is found and the digit is dropped.
     */
    final void appendDigit(String digit)
    {
        for (int i = 0; i < cells.length; ++i)
        {
            TextView cell = cells[i];
            if (!cell.getText().toString().equals(""))
            {
                continue;
            }
            else
            {
                cell.setText(digit);
                if (i == cells.length - 1)
                {
                    // Fires only when the digit lands in the last cell, for example the sixth
                    // press with no deletes. Cells are not cleared afterwards, so more digits are
                    // dropped until deleteLast empties a cell.
                    listener.onComplete(currentPin());
                }
                break;
            }
        }
    }

    /**
     * Clears the rightmost non-empty cell. When every cell is empty, nothing changes.
     */
    final void deleteLast()
    {
        for (int i = cells.length - 1; i >= 0; --i)
        {
            TextView cell = cells[i];
            if (!cell.getText().toString().equals(""))
            {
                cell.setText("");
                break;
            }
        }
    }

    /**
     * Joins all cell texts in order. Since filled cells form a prefix, the result is the digits as
     * they were entered.
     */
    private String currentPin()
    {

        StringBuffer pin = new StringBuffer();
        for (TextView c : cells)
        {
            pin.append(c.getText().toString());
        }
        return pin.toString();
    }

    /**
     * Receives the six-character PIN once the last cell has been filled.
     */
    public interface PinCompleteListener
    {
        public void onComplete(String pin);
    }

}
