/*
 * Runs the main calculator screen: four parameter buttons, a number pad with its display, a
 * four-step seek bar that marks the frozen parameter, and a padlock image used as a warning.
 * Pressing a button takes the number from the display, gives it to varpState as that parameter's
 * new value and redraws all four values with unit prefixes. The pressed parameter then becomes the
 * frozen one, unless a long press has locked one. The seek bar and the buttons both write the
 * frozen parameter into varpState, and seekBarMovedByCode must be set around each programmatic
 * setProgress once the bar's listener is attached.
 */
package com.synefen.powercalc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormat;

public class MainActivity extends Activity implements OnClickListener, OnLongClickListener {
    Button btnVolts;
    Button btnAmps;
    Button btnOhms;
    Button btnWatts;
    Button btnNextScreen;
    EditText theEditText;
    TextView unitsVolts;
    TextView unitsAmps;
    TextView unitsOhms;
    TextView unitsWatts;
    /**
     * Holds the four values and which parameter is frozen; the buttons, the seek bar and All Clear
     * all read or write it.
     */
    VarpState varpState;
    SeekBar seekBar;
    /**
     * True only while this code calls setProgress. onProgressChanged checks it, so a move made by
     * code does not clear the lock or repaint the buttons.
     */
    boolean seekBarMovedByCode;
    Button lastButtonPressed;
    /**
     * Set by a long press. While it is true, entering a value for another parameter leaves the
     * frozen parameter and the bar where they are. A short press on an empty display, a user move
     * of the seek bar or All Clear clears it.
     */
    boolean keepParameterLocked;
    ImageView padlock;
    int currentapiVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        currentapiVersion = android.os.Build.VERSION.SDK_INT;

        keepParameterLocked = false;
        seekBarMovedByCode = false;

        btnVolts = (Button) findViewById(R.id.btn_volts);
        btnAmps = (Button) findViewById(R.id.btn_amps);
        btnOhms = (Button) findViewById(R.id.btn_ohms);
        btnWatts = (Button) findViewById(R.id.btn_watts);
        theEditText = (EditText) findViewById(R.id.display);
        unitsVolts = (TextView) findViewById(R.id.unitsVolts);
        unitsAmps = (TextView) findViewById(R.id.unitsAmps);
        unitsOhms = (TextView) findViewById(R.id.unitsOhms);
        unitsWatts = (TextView) findViewById(R.id.unitsWatts);
        seekBar = (SeekBar) findViewById(R.id.verticalSeekbar);
        Button btnNextScreen = (Button) findViewById(R.id.btnNextScreen);
        padlock = (ImageView) findViewById(R.id.padlock);
        padlock.setVisibility(View.INVISIBLE);  // To make sure it isn't visible when the app is first run

        LinearLayout.LayoutParams theEditTextParams = (LinearLayout.LayoutParams)theEditText.getLayoutParams();
        theEditText.setLayoutParams(theEditTextParams);

        //Create an instance of the varp state - this will contain the numbers and methods to manipulate them
        varpState = new VarpState();

        //set initial default and locked settings
        seekBar.setMax(3);
        // Bar positions map 3 to VOLTS, 2 to AMPS, 1 to OHMS and 0 to WATTS, as in every switch
        // below; a max of 3 gives exactly these four steps.
        seekBarMovedByCode = true;
        seekBar.setProgress(3);
        seekBarMovedByCode = false;
        varpState.setFrozenParameter(Parameters.VOLTS);

        //get reference to the numberpad and hook up its functionality
        NumPadAndDisplay myNumpad = (NumPadAndDisplay) findViewById(R.id.numberpad_display);
        //Set up views to allow dynamic changes and button assignment
        btnVolts.setOnClickListener(this);
        btnAmps.setOnClickListener(this);
        btnOhms.setOnClickListener(this);
        btnWatts.setOnClickListener(this);
        btnVolts.setOnLongClickListener(this);
        btnAmps.setOnLongClickListener(this);
        btnOhms.setOnLongClickListener(this);
        btnWatts.setOnLongClickListener(this);
        // When the user moves the bar, the chosen parameter becomes frozen without being locked:
        // any long-press lock is dropped and all four buttons go back to grey. For example,
        // dragging to progress 1 freezes OHMS.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!seekBarMovedByCode){
                    //Do an unlock to reset lock if in use
                    keepParameterLocked = false;
                    // This default is only kept if progress is outside 0 to 3.
                    Parameters chosenParameter = Parameters.VOLTS;
                    btnVolts.setBackgroundColor(0xFFC0C0C0);
                    btnAmps.setBackgroundColor(0xFFC0C0C0);
                    btnOhms.setBackgroundColor(0xFFC0C0C0);
                    btnWatts.setBackgroundColor(0xFFC0C0C0);
                    switch (progress){
                        case 0: chosenParameter = Parameters.WATTS; break;
                        case 1: chosenParameter = Parameters.OHMS; break;
                        case 2: chosenParameter = Parameters.AMPS; break;
                        case 3: chosenParameter = Parameters.VOLTS; break;
                    }
                    varpState.setFrozenParameter(chosenParameter);
                }
            }
        });

        // All Clear from the numpad puts the screen back into its startup state: no lock, grey
        // buttons, empty button text, VOLTS frozen and the bar at 3. varpState.Reset runs first,
        // and the frozen parameter is set after it.
        myNumpad.setListener(new NumPadAndDisplay.OnResetListener() {
            public void onReset(int resetId) {
                // Reset everything in the response to an All Clear function from the numpad
                keepParameterLocked = false;
                btnVolts.setBackgroundColor(0xFFC0C0C0);
                btnAmps.setBackgroundColor(0xFFC0C0C0);
                btnOhms.setBackgroundColor(0xFFC0C0C0);
                btnWatts.setBackgroundColor(0xFFC0C0C0);

                varpState.Reset();

                //set initial default and locked settings
                varpState.setFrozenParameter(Parameters.VOLTS);
                seekBar.setMax(3);
                // The listener is attached by now, so without the flag this move would run its
                // user branch.
                seekBarMovedByCode = true;
                seekBar.setProgress(3);
                seekBarMovedByCode = false;
                btnVolts.setText("");
                btnAmps.setText("");
                btnOhms.setText("");
                btnWatts.setText("");
            }
        });

        // Opens the information screen on top of this one; its close button finishes it and comes
        // back here.
        btnNextScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent nextScreen = new Intent(getApplicationContext(), InfoScreenActivity.class);
                startActivity(nextScreen);
            }
        });

    }

    /**
     * Moves the padlock over the seek bar's current step and pulses it, hiding the bar while it
     * plays. The bar is treated as four equal slots. With a 400 px bar and a 40 px padlock, offset
     * is (100 - 40) / 2 = 30, so at progress 2 (position 1) the top margin is 100 + 30 plus the
     * bar's own top margin, which centres the padlock in the second slot from the top. It uses
     * measured heights, so the padlock is only placed correctly after layout.
     */
    private void flashPadlock(){
        FrameLayout.LayoutParams seekBarParams = (FrameLayout.LayoutParams)seekBar.getLayoutParams();

        int sbHeight = seekBar.getMeasuredHeight();
        int padlockHeight = padlock.getMeasuredHeight();
        int offset = (sbHeight/4 - padlockHeight)/2;
        int position = seekBar.getMax() - seekBar.getProgress();    // need to reverse the value as the seek bar starts at the top and goes down!
        int padlockPos = position*sbHeight/4 + offset + seekBarParams.topMargin;

        // Animate the padlock

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)padlock.getLayoutParams();
        params.topMargin = padlockPos;
        params.gravity = Gravity.TOP;
        padlock.setLayoutParams(params);

        // Scales from 1x to 1.5x around a pivot given in pixels. At 700 ms with one repeat it
        // plays twice, about 1.4 s, before onAnimationEnd shows the bar again and hides the
        // padlock.
        ScaleAnimation lockAnim = new ScaleAnimation(1, 1.5f, 1, 1.5f, 9.5f, 13);
        lockAnim.setDuration(700);
        lockAnim.setRepeatCount(1);
        padlock.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        lockAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                seekBar.setVisibility(View.VISIBLE);
                padlock.setVisibility(View.INVISIBLE);
            }
        });
        padlock.startAnimation(lockAnim);
    }

    /**
     * Handles a short or long press on one of the four parameter buttons. If the display holds a
     * number, that number is applied to parameterToAlter. The exception is when that parameter is
     * the frozen one and already holds a positive value: then only the padlock flashes and the
     * display keeps its text. If the display is empty, the press only selects the frozen
     * parameter.
     */
    private void processInput(Button pressedButton, Parameters parameterToAlter, boolean isLongClick){
        String text = theEditText.getText().toString();
        if(!TextUtils.isEmpty(text)){  // need to put a valid number in the display for any action
            Parameters currentFrozenParameter = varpState.getFrozenParameter();
            // The block applies only when the frozen value is above zero; at zero or below, the
            // frozen parameter takes the new value like any other.
            if(parameterToAlter == currentFrozenParameter && varpState.getFrozenParameterValue() > 0){
                // Flash up the lock button and return - don't do anything else!
                flashPadlock();
                return;
            }
            // Text such as 12. parses as 12.0, and leading zeros such as 007 parse as 7.
            double value = Double.parseDouble(text);
            pressedButton.setText(theEditText.getText());
            varpState.changeVaryingParameterToValue(parameterToAlter, value);
            // Redraws all four buttons from varpState, which replaces the raw text just put on the
            // pressed button with its formatted value.
            displayParameters();
            // When unlocked, the parameter just entered becomes the frozen one and the bar moves
            // to its step; entering amps, for example, moves it to 2. When locked, the frozen
            // parameter and the bar stay where the long press left them.
            if(!keepParameterLocked){
                seekBarMovedByCode = true;
                switch (parameterToAlter){
                    case VOLTS: seekBar.setProgress(3); seekBar.setSecondaryProgress(3); break;
                    case AMPS: seekBar.setProgress(2); seekBar.setSecondaryProgress(2); break;
                    case OHMS: seekBar.setProgress(1); seekBar.setSecondaryProgress(1); break;
                    case WATTS: seekBar.setProgress(0); seekBar.setSecondaryProgress(0); break;
                }
                seekBarMovedByCode = false;
                varpState.setFrozenParameter(parameterToAlter);
            }
            theEditText.setText("");
        } else {
            // The EditText is empty so just make the pressed parameter the frozen one.
            keepParameterLocked = false;    // reset the boolean assuming this is a short button press
            btnVolts.setBackgroundColor(0xFFC0C0C0);
            btnAmps.setBackgroundColor(0xFFC0C0C0);
            btnOhms.setBackgroundColor(0xFFC0C0C0);
            btnWatts.setBackgroundColor(0xFFC0C0C0);
            seekBarMovedByCode = true;
            switch (parameterToAlter){
                case VOLTS: seekBar.setProgress(3); seekBar.setSecondaryProgress(3); break;
                case AMPS: seekBar.setProgress(2); seekBar.setSecondaryProgress(2); break;
                case OHMS: seekBar.setProgress(1); seekBar.setSecondaryProgress(1); break;
                case WATTS: seekBar.setProgress(0); seekBar.setSecondaryProgress(0); break;
            }
            seekBarMovedByCode = false;
            varpState.setFrozenParameter(parameterToAlter);
        }
        // This runs after the entry above, so a long press both enters the displayed number and
        // locks that parameter. In the padlock case the early return skips it, and nothing gets
        // locked.
        if(isLongClick){
            keepParameterLocked = true;
            // commit this to the parameter that is locked
            varpState.setFrozenParameter(parameterToAlter);
            //Reset all backgrounds and then highlight the one that we are locking
            btnVolts.setBackgroundColor(0xFFC0C0C0);
            btnAmps.setBackgroundColor(0xFFC0C0C0);
            btnOhms.setBackgroundColor(0xFFC0C0C0);
            btnWatts.setBackgroundColor(0xFFC0C0C0);
            seekBarMovedByCode = true;
            //define which parameter to lock and to change the background colour
            switch (parameterToAlter){
                // The pink background marks the locked button. It stays until a short press on an
                // empty display, a user move of the bar or All Clear repaints all four grey.
                case VOLTS: btnVolts.setBackgroundColor(0xFFFFADC4); seekBar.setProgress(3); seekBar.setSecondaryProgress(3); break;
                case AMPS: btnAmps.setBackgroundColor(0xFFFFADC4); seekBar.setProgress(2); seekBar.setSecondaryProgress(2); break;
                case OHMS: btnOhms.setBackgroundColor(0xFFFFADC4); seekBar.setProgress(1); seekBar.setSecondaryProgress(1); break;
                case WATTS: btnWatts.setBackgroundColor(0xFFFFADC4); seekBar.setProgress(0); seekBar.setSecondaryProgress(0); break;
            }
            seekBarMovedByCode = false;
        }
    }

    /**
     * Shows each value from varpState as a number plus a prefixed unit; for example 0.0025 A
     * becomes 2.500 on the button and mA in the unit label. One tmpRef is reused for all four,
     * because processUnitMultiplesFor rescales it in place.
     */
    private void displayParameters(){
        DecimalFormat df = new DecimalFormat("##0.000");
        tmpRef parameterValue = new tmpRef();

        String unitstring = "V";
        parameterValue.tmpDouble = varpState.getVolts();
        unitstring = processUnitMultiplesFor(parameterValue) + unitstring;
        btnVolts.setText(df.format(parameterValue.tmpDouble));
        unitsVolts.setText(unitstring);

        unitstring = "A";
        parameterValue.tmpDouble = varpState.getAmps();
        unitstring = processUnitMultiplesFor(parameterValue) + unitstring;
        btnAmps.setText(df.format(parameterValue.tmpDouble));
        unitsAmps.setText(unitstring);

        unitstring = "\u03A9";
        parameterValue.tmpDouble = varpState.getOhms();
        unitstring = processUnitMultiplesFor(parameterValue) + unitstring;
        btnOhms.setText(df.format(parameterValue.tmpDouble));
        unitsOhms.setText(unitstring);

        unitstring = "W";
        parameterValue.tmpDouble = varpState.getWatts();
        unitstring = processUnitMultiplesFor(parameterValue) + unitstring;
        btnWatts.setText(df.format(parameterValue.tmpDouble));
        unitsWatts.setText(unitstring);
    }

    /**
     * A mutable holder that lets processUnitMultiplesFor give back the rescaled number as well as
     * the prefix string it returns.
     */
    class tmpRef {
        double tmpDouble;
        public void tmpref(){
            tmpDouble = 0;  // in the absence of anything better
        }
    }

    /**
     * Picks the largest prefix whose threshold the value reaches, from P at 1e15 down to f at
     * 1e-15, and divides the value by that factor. Examples: 25000 gives k and 25; 0.0000047 gives
     * the micro sign and 4.7; 1 gives a space and 1. Zero, negative values and values below 1e-15
     * match no branch, so the factor stays 1, the value is unchanged and the prefix is empty.
     */
    private String processUnitMultiplesFor(tmpRef numbervalue){
        double factor = 1;
        String prefix = "";
        if(numbervalue.tmpDouble >= 1e15){
            factor = 1e15; prefix = "P";
        }else if(numbervalue.tmpDouble >= 1e12){
            factor = 1e12; prefix = "T";
        }else if(numbervalue.tmpDouble >= 1e9){
            factor = 1e9; prefix = "G";
        }else if(numbervalue.tmpDouble >= 1e6){
            factor = 1e6; prefix = "M";
        }else if(numbervalue.tmpDouble >= 1e3){
            factor = 1e3; prefix = "k";
        }else if(numbervalue.tmpDouble >= 1){
            factor = 1; prefix = " ";
        }else if(numbervalue.tmpDouble >= 1e-3){
            factor = 1e-3; prefix = "m";
        }else if(numbervalue.tmpDouble >= 1e-6){
            factor = 1e-6; prefix = "\u00b5";
        }else if(numbervalue.tmpDouble >= 1e-9){
            factor = 1e-9; prefix = "n";
        }else if(numbervalue.tmpDouble >= 1e-12){
            factor = 1e-12; prefix = "p";
        }else if(numbervalue.tmpDouble >= 1e-15){
            factor = 1e-15; prefix = "f";
        }
        numbervalue.tmpDouble = numbervalue.tmpDouble/factor;
        return prefix;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Short presses on the four parameter buttons arrive here; the info button has its own
     * listener.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_volts:
                processInput(btnVolts, Parameters.VOLTS, false);
                break;
            case R.id.btn_amps:
                processInput(btnAmps, Parameters.AMPS, false);
                break;
            case R.id.btn_ohms:
                processInput(btnOhms, Parameters.OHMS, false);
                break;
            case R.id.btn_watts:
                processInput(btnWatts, Parameters.WATTS, false);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v){
        switch (v.getId()){
            case R.id.btn_volts:
                processInput(btnVolts, Parameters.VOLTS, true);
                break;
            case R.id.btn_amps:
                processInput(btnAmps, Parameters.AMPS, true);
                break;
            case R.id.btn_ohms:
                processInput(btnOhms, Parameters.OHMS, true);
                break;
            case R.id.btn_watts:
                processInput(btnWatts, Parameters.WATTS, true);
                break;
        }
        // Returning true consumes the long press, so Android does not also deliver a click for it
        // and processInput runs only once.
        return true;
    }
}
