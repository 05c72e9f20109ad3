/*
 * A fragment for WeChat deposits: an amount input with submit, a back button, a toggled help
 * section, and a QR code with a countdown. The presenter is created in onAttach, views are bound
 * in onCreateView, and onViewCreated wires the listeners and calls presenter.initialSetup, so any
 * restore runs after the views exist. The presenter drives all visibility through the contract
 * methods. onPause stops the countdown and onDetach cancels pending requests.
 */
package com.dralatro.dralatro.account.deposit.wechat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.dralatro.framework.BaseAdapterFragment;
import com.dralatro.dralatro.R;
import com.dralatro.dralatro.account.deposit.DepositViewImpl;
import com.dralatro.dralatro.dialog.FailDialogViewImpl;
import com.dralatro.dralatro.util.CredentialUtil;
import com.dralatro.dralatro.util.PicassoUtil;

public class WeChatDepositView extends BaseAdapterFragment implements TextWatcher, View.OnClickListener, WeChatDepositContract.View {

    public static final String TAG = WeChatDepositView.class.getSimpleName();

    /**
     * Whether the help detail is shown. It is read from the layout in onViewCreated and flipped by
     * setHelpPageDetailVisible.
     */
    boolean helpPageVisible = false;
    ImageView icon1;
    ImageView icon2;
    ImageView icon3;
    LinearLayout container;
    TextInputLayout amount;
    TextView timerLabel;
    LinearLayout progressBarView;
    ImageView qrCodeImage;
    LinearLayout qrCodeContainer;
    TextView submitButton;
    TextView cancel;
    View helpPageDetail;
    View helpButton;
    private WeChatDepositContract.Presenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created here so it exists before onViewCreated calls initialSetup on
        // it.
        presenter = new WeChatDepositPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_we_chat_deposit_online, container, false);
        initializeViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown so it no longer updates the timer label while paused.
        presenter.weChatTimerStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the in-flight deposit so its callbacks do not reach a detached fragment's views.
        presenter.cancelRequests();
    }

    /**
     * Must run before onViewCreated, which uses these fields for listeners and drawables.
     */
    private void initializeViews(View rootView) {
        icon1 = (ImageView) rootView.findViewById(R.id.fragment_wechat_help_icon_1);
        icon2 = (ImageView) rootView.findViewById(R.id.fragment_wechat_help_icon_2);
        icon3 = (ImageView) rootView.findViewById(R.id.fragment_wechat_help_icon_3);
        container = (LinearLayout) rootView.findViewById(R.id.fragment_wechat_deposit_container);
        amount = (TextInputLayout) rootView.findViewById(R.id.fragment_wechat_deposit_amount_transferred_textInput);
        timerLabel = (TextView) rootView.findViewById(R.id.fragment_wechat_deposit_timer_text_view);
        progressBarView = (LinearLayout) rootView.findViewById(R.id.fragment_wechat_deposit_progress_bar_container);
        qrCodeImage = (ImageView) rootView.findViewById(R.id.fragment_wechat_deposit_qr_code_imageview);
        qrCodeContainer = (LinearLayout) rootView.findViewById(R.id.fragment_wechat_deposit_qr_code_container);
        submitButton = (TextView) rootView.findViewById(R.id.fragment_wechat_deposit_button);
        cancel = (TextView) rootView.findViewById(R.id.fragment_wechat_deposit_back);
        helpPageDetail = rootView.findViewById(R.id.fragment_wechat_deposit_help_detail);
        helpButton = rootView.findViewById(R.id.fragment_wechat_deposit_help_page_button);
    }

    @Override
    public void setErrorDialogPrompt(String errorCode) {
        Log.d("setErrorDialogPrompt", errorCode);
        Bundle bundle = new Bundle();
        bundle.putString("error_code_tag", errorCode);
        FailDialogViewImpl failDialogView = new FailDialogViewImpl();
        failDialogView.setArguments(bundle);
        failDialogView.show(getFragmentManager(), FailDialogViewImpl.TAG);
        // After the dialog is shown, an error code that CredentialUtil reports as unauthorized
        // also removes all other screens through the navigator.
        if (!CredentialUtil.isUserAuthorized(errorCode)) {
            getScreenNavigator().removeAllOtherScreens();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Anything but GONE counts as shown, so the toggle starts from the layout's own state.
        helpPageVisible = helpPageDetail.getVisibility() != View.GONE;
        ColorGenerator generator = ColorGenerator.MATERIAL;
        generator.getRandomColor();
        // Builds round badges numbered 1 to 3 in the primary colour for the help steps.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(String.valueOf(1), ContextCompat.getColor(getContext(), R.color.primary));
        icon1.setImageDrawable(drawable);
        drawable = TextDrawable.builder()
                .buildRound(String.valueOf(2), ContextCompat.getColor(getContext(), R.color.primary));
        icon2.setImageDrawable(drawable);
        drawable = TextDrawable.builder()
                .buildRound(String.valueOf(3), ContextCompat.getColor(getContext(), R.color.primary));
        icon3.setImageDrawable(drawable);
        submitButton.setOnClickListener(this);
        cancel.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // initialSetup runs after the click listeners are set and may show a restored QR code at
        // once.
        presenter.initialSetup();
        amount.getEditText().addTextChangedListener(this);

        // The limit hint is set only when both min and max arguments are present.
        if (getArguments() != null &&
                getArguments().containsKey(DepositViewImpl.MIN_TAG) &&
                getArguments().containsKey(DepositViewImpl.MAX_TAG)) {
            setMinMaxDepositAmount(getArguments().getInt(DepositViewImpl.MIN_TAG), getArguments().getInt(DepositViewImpl.MAX_TAG));
        }
    }

    @Override
    public void setWeChatDepositProgressIndicatorVisible(boolean visible) {
        progressBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWeChatDepositContainerVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getAmountValue() {
        return amount.getEditText().getText().toString();
    }

    @Override
    public void setTimerValue(String value) {
        timerLabel.setText(value);
    }

    @Override
    public void setQrCodeContainerVisible(boolean visible) {
        qrCodeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setQRCodeImage(String url) {
        // The QR url is URL-encoded as a query parameter of the server address, and the result is
        // loaded into qrCodeImage through PicassoUtil.
        String imageUrl = "https://app-server.example/weChatQRCode?url=" + Uri.encode(url);
        PicassoUtil.loadImageUrlToImageView(getActivity(), qrCodeImage, imageUrl);
    }

    @Override
    public void setEmptyAmount(boolean isEmpty) {
        if (isEmpty) {
            amount.setError(getString(R.string.empty_field));
        } else {
            amount.setError(null);
        }
    }

    /**
     * Pass the current state to toggle it: with visible true the flag becomes false and the detail
     * goes GONE; with false it becomes true and shows.
     */
    public void setHelpPageDetailVisible(boolean visible) {
        this.helpPageVisible = !visible;
        helpPageDetail.setVisibility(helpPageVisible ? View.VISIBLE : View.GONE);
    }

    public void setMinMaxDepositAmount(int minDepositAmount, int maxDepositAmount) {
        // For min 10 and max 5000 the hint reads deposit_online_amount, a space, amount_limit, a
        // space, "10~5000", then yuan with no space before it.
        String amountHint = getString(R.string.deposit_online_amount) + " " + getString(R.string.amount_limit) + " " + minDepositAmount + "~" + maxDepositAmount + getString(R.string.yuan);
        amount.setHint(amountHint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_wechat_deposit_button:
                presenter.loadWeChatQRCode();
                break;
            case R.id.fragment_wechat_deposit_back:
                presenter.removeWeChatData();
                // Forcing the flag to true makes the next call flip it to false, so back always
                // hides the help detail.
                this.helpPageVisible = true;
                setHelpPageDetailVisible(helpPageVisible);
                break;
            case R.id.fragment_wechat_deposit_help_page_button:
                // Passing the current flag toggles the help detail.
                setHelpPageDetailVisible(helpPageVisible);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = getAmountValue();
        // Any text starting with '0' or '.' is cleared, so "05" and ".5" are wiped while "50"
        // stays. The setText call fires this watcher again with "", which does not match, so it
        // does not loop.
        if (text.matches("^[0.].*")) {
            amount.getEditText().setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
