/*
 * A compound view that inflates the number pad layout into itself and turns its buttons into a
 * keypad for one display field. Digit keys append to the text, the dot key adds one decimal point,
 * delete drops the last character, and the root-3 key divides the value by the square root of 3.
 * All Clear empties the display and notifies the registered OnResetListener. Both constructors run
 * initNumPadAndDisplay, which finds every view before hookupFunctionality attaches the listeners.
 */
package com.synefen.powercalc;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.EventListener;
import java.util.Locale;

public class NumPadAndDisplay extends LinearLayout implements OnClickListener {
    EditText display;
    Button b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, ans, reset, divRoot3;
    ImageButton delete;
    Button dot, div;
    double total;
    String getTotal;
    double num1;
    double num2;
    int status;

    /**
     * Lets the owning screen react to All Clear; resetId is 1 from the only caller below.
     */
    public interface OnResetListener extends EventListener {
        // Called when the reset (All Clear) button is pressed
        public void onReset(int resetId);
    }

    /**
     * Stays null until setListener is called; All Clear still empties the display without a
     * listener.
     */
    private OnResetListener listener = null;

    public NumPadAndDisplay(Context context){
        super(context);
        initNumPadAndDisplay();
    }

    /**
     * Used when the view is declared in an XML layout; both constructors do the same setup.
     */
    public NumPadAndDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNumPadAndDisplay();
    }

    public void setListener(final OnResetListener listener) {
        this.listener = listener;
    }

    protected void initNumPadAndDisplay() {

        /** Attach the layout to this control **/
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated views become children of this LinearLayout,
        // which is why the findViewById calls below, made on this view, can find them.
        li.inflate(R.layout.number_pad_and_display, this, true);

        display = (EditText) findViewById(R.id.display);
        b0 = (Button) findViewById(R.id.b0);
        b1 = (Button) findViewById(R.id.b1);
        b2 = (Button) findViewById(R.id.b2);
        b3 = (Button) findViewById(R.id.b3);
        b4 = (Button) findViewById(R.id.b4);
        b5 = (Button) findViewById(R.id.b5);
        b6 = (Button) findViewById(R.id.b6);
        b7 = (Button) findViewById(R.id.b7);
        b8 = (Button) findViewById(R.id.b8);
        b9 = (Button) findViewById(R.id.b9);
        reset = (Button) findViewById(R.id.reset);
        divRoot3 = (Button) findViewById(R.id.div_Root_3);
        delete = (ImageButton) findViewById(R.id.delete);
        dot = (Button) findViewById(R.id.dot);

        hookupFunctionality();

    }

    private void hookupFunctionality(){
        // TYPE_NULL keeps the soft keyboard from editing the field, so its text changes only
        // through the buttons handled in onClick.
        display.setInputType(InputType.TYPE_NULL);
        display.setText("");

        b0.setOnClickListener(this);
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        b9.setOnClickListener(this);
        reset.setOnClickListener(this);
        divRoot3.setOnClickListener(this);
        delete.setOnClickListener(this);
        dot.setOnClickListener(this);
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.b7:
                // Digits are appended with no leading-zero check, so pressing 0 and then 7 gives
                // 07.
                if (display.getText().length() != 0) {
                    display.setText(display.getText() + "7");
                } else {
                    display.setText("7");
                }
                break;
            case R.id.b8:
                if (display.getText().length() != 0) {
                    display.setText(display.getText() + "8");
                } else {
                    display.setText("8");
                }
                break;
            case R.id.b9:
                if (display.getText().length() != 0) {
                    display.setText(display.getText() + "9");
                } else {
                    display.setText("9");
                }
                break;
            case R.id.reset:
                display.setText("");
                // The display is emptied before the listener runs, so the owner sees an empty
                // field while it resets its own state.
                if(listener != null){
                    listener.onReset(1);
                }
                break;
            case R.id.b4:
                if (display.getText().length() != 0) {
                    display.setText(display.getText() + "4");
                } else {
                    display.setText("4");
                }
                break;
            case R.id.b5:
                if (display.getText().length() != 0) {
                    display.setText(display.getText() + "5");
                } else {
                    display.setText("5");
                }
                break;
            case R.id.b6:
                if (display.getText().length() != 0) {
                    display.setText(display.getText() + "6");
                } else {
                    display.setText("6");
                }
                break;
            case R.id.div_Root_3:
                if (display.getText().length() != 0) {
                    // Example: 400 / 1.7320508 = 230.940..., which times 100 and rounded gives
                    // 23094, then 230.94, shown as 230.94. A value of zero, including text such as
                    // 0. or 0.00, is left unchanged.
                    double num = Double.parseDouble(display.getText().toString());
                    if (num != 0) {
                        num = Math.round(num / Math.sqrt(3) * 100D) / 100D;
                        // Always use '.' so the result can be parsed back as a double
                        DecimalFormat df = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
                        display.setText(df.format(num));
                    }
                }
                break;
            case R.id.b1:
                if (display.getText().length() != 0) {
                    display.setText(display.getText() + "1");
                } else {
                    display.setText("1");
                }
                break;
            case R.id.b2:
                if (display.getText().length() != 0) {
                    display.setText(display.getText() + "2");
                } else {
                    display.setText("2");
                }
                break;
            case R.id.b3:
                if (display.getText().length() != 0) {
                    display.setText(display.getText() + "3");
                } else {
                    display.setText("3");
                }
                break;
            case R.id.dot:
                // A dot on an empty display gives 0., and a second dot is ignored; for example,
                // pressing the dot on 3.5 leaves 3.5.
                if (display.getText().length() == 0) {
                    display.setText("0");
                }
                if (!display.getText().toString().contains(".")) {
                    display.setText(display.getText() + ".");
                }
                break;
            case R.id.b0:
                if (display.getText().length() != 0) {
                    display.setText(display.getText() + "0");
                } else {
                    display.setText("0");
                }
                break;
            case R.id.delete:
                // Removes one character from the end: 0. becomes 0, and an empty display stays as
                // it is.
                if (display.getText().length() != 0) {
                    String tStr = display.getText().toString();
                    tStr = tStr.substring(0, tStr.length() - 1);
                    display.setText(tStr);
                }
                break;
        }
    }
}
