/*
 * Shows a modal dialog where the user types a PIN or a gift card code, chosen by
 * PinInputProperties that arrive with a SKU in the arguments Bundle. onAttach stores the host as
 * the callback target when it implements InputDialogCallbacks, onCreate reads the SKU and
 * properties, and onCreateDialog builds the view and checks input on submit. Valid input goes to
 * onInput together with the SKU. The close icon reports onCancel and also finishes the host
 * Activity.
 */
package com.drabeza.carrierbilling.presentation.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabeza.carrierbilling.R;
import com.drabeza.carrierbilling.business.model.PinInputProperties;

/**
 * Dialog asking the user for a PIN code or a gift card code.
 */
public class InputDialog extends DialogFragment {

    /**
     * The host Activity implements this, and onAttach picks it up; onInput receives the typed
     * text, possibly reformatted, and the SKU.
     */
    public interface InputDialogCallbacks {
        void onInput(String input, String sku);
        void onCancel();
    }

    //region Constants
    public static final String PIN_INPUT_DIALOG_TAG = "InputDialog";
    //endregion

    private InputDialogCallbacks mInputDialogCallbacks;

    /**
     * Both stay null when neither arguments nor saved state carry them; a null mPinInputProperties
     * skips the custom label and all validation.
     */
    private String mSku;
    private PinInputProperties mPinInputProperties;

    //region Methods

    public static InputDialog newInstance() {
        // With no arguments, mSku and mPinInputProperties stay null, so input is passed on
        // unchecked.
        return newInstance(null);
    }

    /**
     * @param arguments Bundle containing the SKU for the current SKUDetail
     * @return Instance of the dialog
     */
    public static InputDialog newInstance(final Bundle arguments) {

        final InputDialog inputDialog = new InputDialog();

        inputDialog.setArguments(arguments);

        return inputDialog;
    }
    //endregion

    //region DialogFragment
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Before API 23 only the Activity overload below is called, so both overloads make the
        // same assignment.
        if (context instanceof InputDialogCallbacks) {
            mInputDialogCallbacks = (InputDialogCallbacks) context;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(final Activity activity) {

        super.onAttach(activity);

        if (activity instanceof InputDialogCallbacks) {
            mInputDialogCallbacks = (InputDialogCallbacks) activity;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Saved state, when present, takes precedence over the arguments; both use the keys
        // "EXTRA_SKU" and "EXTRA_PIN_INPUT_PROPERTIES".
        if (savedInstanceState != null) {
            mSku = savedInstanceState.getString("EXTRA_SKU");
            mPinInputProperties = (PinInputProperties) savedInstanceState.getSerializable("EXTRA_PIN_INPUT_PROPERTIES");
        }
        else {
            final Bundle arguments = getArguments();

            if (arguments != null) {
                mSku = arguments.getString("EXTRA_SKU");
                mPinInputProperties = (PinInputProperties) arguments.getSerializable("EXTRA_PIN_INPUT_PROPERTIES");
            }
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {

        // DialogFragment calls this when the dialog is cancelled rather than dismissed, and the
        // cancellation is passed on to the host.
        mInputDialogCallbacks.onCancel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        //Get Layout Inflater
        final LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Inflate Layout
        final View view = inflater.inflate(R.layout.dialog_input, null);
        //Get Views
        final TextView dialogLabel = (TextView) view.findViewById(R.id.mcb_input_dialog_label);
        final EditText textPinCode = (EditText) view.findViewById(R.id.mcb_input_dialog_text);
        final Button confirmButton = (Button) view.findViewById(R.id.mcb_input_dialog_button_submit);
        final ImageView imageView = (ImageView) view.findViewById(R.id.mcb_input_dialog_button_close);


        // Label and hint change only for the two known input types; otherwise the layout's own
        // text stays.
        if (mPinInputProperties != null) {
            if (mPinInputProperties.getInputType().equals(PinInputProperties.InputType.GIFT_CARD)) {
                dialogLabel.setText(getString(R.string.mcb_input_dialog_gift_card_label));
                textPinCode.setHint(getString(R.string.mcb_input_dialog_gift_card_hint));
            } else if (mPinInputProperties.getInputType().equals(PinInputProperties.InputType.PIN)) {
                dialogLabel.setText(getString(R.string.mcb_input_dialog_pincode_label));
                textPinCode.setHint(getString(R.string.mcb_input_dialog_pincode_hint));
            }
        }

        //Add listener
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String userInput = textPinCode.getEditableText().toString();

                // Without properties, any text, even empty text, reaches onInput.
                if (mPinInputProperties != null) {
                    if (mPinInputProperties.getInputType().equals(PinInputProperties.InputType.GIFT_CARD)) {
                        // Exactly nine characters are taken as an unhyphenated code and hyphenated
                        // without further checks; anything else must already be three groups of
                        // three letters or digits joined by hyphens, 11 characters in all.
                        if (userInput.length() == 9) {
                            userInput = formatGiftCardCode(userInput);
                        }
                        else if (!userInput.matches("([a-zA-Z0-9]{3})-([a-zA-Z0-9]{3})-([a-zA-Z0-9]{3})")) {
                            textPinCode.setError(getString(R.string.mcb_input_dialog_gift_card_error));
                            // Returning keeps the dialog open with the error shown so the user can
                            // correct the text.
                            return;
                        }
                    } else if (mPinInputProperties.getInputType().equals(PinInputProperties.InputType.PIN)) {
                        // A PIN only has to be non-empty; its length and characters are not
                        // checked.
                        if (TextUtils.isEmpty(userInput)) {
                            textPinCode.setError(getString(R.string.mcb_input_dialog_pincode_error));
                            return;
                        }
                    }
                }

                mInputDialogCallbacks.onInput(userInput, mSku);
                dismiss();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon ends the whole flow: the host hears onCancel, then the dialog is
                // dismissed and the host Activity finished.
                mInputDialogCallbacks.onCancel();
                dismiss();
                getActivity().finish();
            }
        });

        //Create the builder
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        //Add the views
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(view);

        final AlertDialog alertDialog = dialogBuilder.create();

        // Taps outside the dialog do not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the inflated layout's own background show in place
        // of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Return the dialog
        return alertDialog;

    }
    //endregion

    private String formatGiftCardCode(String giftCardCode) {

        // The second insert is at 7, not 6, because the first hyphen shifts the later characters:
        // "ABC123XYZ" becomes "ABC-123XYZ", then "ABC-123-XYZ".
        return new StringBuilder(giftCardCode).insert(3, "-").insert(7, "-").toString();
    }
}
