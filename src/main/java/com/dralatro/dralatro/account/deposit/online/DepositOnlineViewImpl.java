/*
 * A fragment that collects a deposit amount and hands every click and text change to its
 * presenter, which calls back into the setters here. The amount hint shows limits taken from the
 * fragment arguments. Once the presenter returns a deposit response, the fragment opens the
 * response data as a URL in the browser; on failure it shows a failure dialog. Outside debug mode,
 * the page view and each request's outcome are logged to Answers with the typed amount as price.
 */
package com.dralatro.dralatro.account.deposit.online;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.dralatro.framework.BaseAdapterFragment;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.R;
import com.dralatro.dralatro.account.deposit.DepositViewImpl;
import com.dralatro.dralatro.dialog.FailDialogViewImpl;
import com.dralatro.dralatro.dialog.OpenBrowserDialogViewImpl;
import com.dralatro.dralatro.model.account.deposit.online.DepositOnlineResponseData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Locale;

/**
 * Lets the user enter a deposit amount and opens the online payment page in the browser.
 */

public class DepositOnlineViewImpl extends BaseAdapterFragment implements DepositOnlineView {

    public static final String TAG = DepositOnlineViewImpl.class.getSimpleName();

    protected View progressbarContainer;
    protected View failToRetrieveScreen;
    protected View depositOnlineContainer;

    protected TextInputLayout amount;
    protected TextView depositOnlineButton;

    protected DepositOnlinePresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deposit_online, container, false);

        // The presenter must exist before initializeViews, which registers it as click and text
        // listener; swapping the two calls would register a null listener.
        initializePresenter();
        initializeViews(rootView);
        if(!Constant.DEBUG_MODE) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Deposit Online Page")
                    .putContentType("View"));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both limits must be present; otherwise the hint keeps whatever the layout sets.
        if(getArguments() != null && getArguments().containsKey(DepositViewImpl.MIN_TAG) && getArguments().containsKey(DepositViewImpl.MAX_TAG)){
            setMinMaxDepositAmount(getArguments().getInt(DepositViewImpl.MIN_TAG), getArguments().getInt(DepositViewImpl.MAX_TAG));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cancels in-flight deposit requests once the fragment leaves its activity.
        presenter.cancelRequests();
    }

    /**
     * Initializes presenter
     */
    private void initializePresenter(){
        presenter = new DepositOnlinePresenterImpl(this);
    }

    /**
     * Binds the amount input, progress bar, failure screen, container and deposit button,
     * and hooks them up to the presenter.
     */
    private void initializeViews(View rootView){
        amount = (TextInputLayout) rootView.findViewById(R.id.deposit_online_amount_transferred_editText);

        progressbarContainer = rootView.findViewById(R.id.fragment_deposit_online_progress_bar_container);
        failToRetrieveScreen = rootView.findViewById(R.id.fragment_deposit_online_failed_to_retrieve_container);
        depositOnlineContainer = rootView.findViewById(R.id.fragment_deposit_online_container);
        depositOnlineButton = (TextView) rootView.findViewById(R.id.deposit_online_button);

        // Both clicks go to the same presenter, which tells them apart by view id.
        depositOnlineButton.setOnClickListener(presenter);
        failToRetrieveScreen.setOnClickListener(presenter);

        // The presenter clears the field when its text starts with "0" or ".".
        amount.getEditText().addTextChangedListener(presenter);
    }

    @Override
    public void setFailToRetrieveScreenVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        failToRetrieveScreen.setVisibility(visibility);
    }

    @Override
    public void setDepositOnlineProgressIndicatorVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressbarContainer.setVisibility(visibility);
    }

    @Override
    public void setDepositOnlineContainerVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        depositOnlineContainer.setVisibility(visibility);
    }


    @Override
    public String getAmountValue() {
        // Returns the raw typed text, "" when the field is empty; no trimming or number check is
        // done here.
        return amount.getEditText().getText().toString();
    }

    @Override
    public void setAmountValue(String value) {
        amount.getEditText().setText(value);
    }

    @Override
    public void setDepositOnlineSuccess(DepositOnlineResponseData depositOnlineResponseData) {
        // With BigDecimal parsing on, typed "250" becomes a BigDecimal 250 for the purchase event;
        // text that does not start with a number throws ParseException, which only skips the log,
        // so the browser still opens.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setParseBigDecimal(true);

        if(!Constant.DEBUG_MODE) {
            try {
                BigDecimal price = (BigDecimal) decimalFormat.parse(getAmountValue());
                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemPrice(price)
                        .putCurrency(Currency.getInstance(Locale.CHINA))
                        .putItemName("Deposit")
                        .putItemType("Deposit Online")
                        .putItemId(TAG)
                        .putSuccess(true));
            } catch (ParseException e) {
            }
        }

        // The response data is treated as a URL and opened by whatever app handles ACTION_VIEW for
        // it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(depositOnlineResponseData.getData()));
        startActivity(browserIntent);
    }

    @Override
    public void showOpenBrowserPrompt() {
        Bundle bundle = new Bundle();
        // The presenter itself is passed under the listener key; it implements
        // OnOpenBrowserDialogListener, whose onOpenBrowserDialogYes starts the deposit request,
        // and putSerializable requires its type to be Serializable.
        bundle.putSerializable("open_browser_listener", presenter);

        OpenBrowserDialogViewImpl openBrowserDialogView = new OpenBrowserDialogViewImpl();
        openBrowserDialogView.setArguments(bundle);
        // Shown through the child fragment manager, unlike the failure dialog, which uses the
        // fragment's own manager.
        openBrowserDialogView.show(getChildFragmentManager(), OpenBrowserDialogViewImpl.TAG);
    }

    @Override
    public void setAmountErrorEnable(boolean empty) {
        // true shows the empty-input message; false passes null, which clears the error.
        String value = empty ? getString(R.string.input_empty) : null;
        amount.setError(value);
    }

    public void setMinMaxDepositAmount(int min, int max){
        // With min 100 and max 5000 the hint reads the amount label, a space, the limit label,
        // then "100~5000" and the currency label, with no spaces between those last parts.
        String value = getString(R.string.deposit_online_amount) + " " + getString(R.string.amount_limit) + min + "~" + max + getString(R.string.yuan);
        amount.setHint(value);
    }

    @Override
    public void setErrorDialogPrompt(String errorCode) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setParseBigDecimal(true);

        // Same Answers purchase log as on success but marked unsuccessful; a ParseException again
        // only skips the log.
        if(!Constant.DEBUG_MODE) {
            try {
                BigDecimal price = (BigDecimal) decimalFormat.parse(getAmountValue());
                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemPrice(price)
                        .putCurrency(Currency.getInstance(Locale.CHINA))
                        .putItemName("Deposit")
                        .putItemType("Deposit Online")
                        .putItemId(TAG)
                        .putSuccess(false));
            } catch (ParseException e) {
            }
        }

        // Whatever happens to the log, the failure dialog is always shown with the error code in
        // its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("error_code_tag", errorCode);

        FailDialogViewImpl dialogView = new FailDialogViewImpl();
        dialogView.setArguments(bundle);
        dialogView.show(getFragmentManager(), FailDialogViewImpl.TAG);
    }
}
