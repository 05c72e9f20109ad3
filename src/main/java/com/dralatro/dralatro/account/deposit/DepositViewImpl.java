/*
 * Fragment for the deposit screen that owns the views and leaves the logic to a
 * DepositPresenterImpl. onCreateView creates the presenter before the views, so the retry screen
 * can use it as its click listener. Each onResume fetches the deposit methods again, and onPause
 * and onDetach cancel pending requests. Results come back through the visibility setters, through
 * setDepositAdapter, which rebuilds the tab pager, and through setErrorDialogPrompt.
 */
package com.dralatro.dralatro.account.deposit;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dralatro.framework.BaseAdapterFragment;
import com.dralatro.util.Constant;
import com.dralatro.dralatro.R;
import com.dralatro.dralatro.dialog.FailDialogViewImpl;
import com.dralatro.dralatro.model.account.deposit.methods.DepositMethodsData;
import com.dralatro.dralatro.util.CredentialUtil;

public class DepositViewImpl extends BaseAdapterFragment implements DepositView {

    public static final String TAG = DepositViewImpl.class.getSimpleName();
    /**
     * These are argument keys for per-method deposit limits, with TAG as the prefix; for this
     * class MIN_TAG is "DepositViewImplmin".
     */
    public static final String MIN_TAG = TAG + "min";
    public static final String MAX_TAG = TAG + "max";

    protected PagerSlidingTabStrip tabs;
    protected ViewPager viewPager;
    protected DepositTabItemAdapter tabItemAdapter;
    protected DepositPresenter presenter;
    protected View container;
    protected View progressbar;
    protected View failToRetrieveScreen;
    protected View depositNotAllowedContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_deposit, container, false);

        // The presenter must exist before initializeViews, which registers it as the retry
        // screen's click listener.
        initializePresenter();
        initializeViews(rootView);
        setHasOptionsMenu(true);

        // The analytics content-view event is logged only when not in debug mode.
        if (!Constant.DEBUG_MODE) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Deposit Page")
                    .putContentType("View"));
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The methods are fetched on every resume, so the tabs are refreshed whenever the screen
        // returns.
        presenter.retrieveDepositAuthorization();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling by tag stops the results of pending requests from being delivered while the
        // fragment is paused.
        presenter.cancelRequests();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.cancelRequests();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu leaves this screen with no option items.
        menu.clear();
    }

    private void initializePresenter() {
        this.presenter = new DepositPresenterImpl(this);
    }

    private void initializeViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.deposit_pager);
        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.deposit_tab);
        container = rootView.findViewById(R.id.fragment_deposit_container);
        progressbar = rootView.findViewById(R.id.fragment_deposit_progress_bar_container);
        failToRetrieveScreen = rootView.findViewById(R.id.fragment_deposit_failed_to_retrieve_container);
        depositNotAllowedContainer = rootView.findViewById(R.id.fragment_deposit_not_allowed_container);
        failToRetrieveScreen.setOnClickListener(presenter);
        // Keeps one page on each side of the current tab alive instead of recreating it.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void setDepositNotAllowedVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        depositNotAllowedContainer.setVisibility(visibility);
    }

    @Override
    public void setDepositAdapter(DepositMethodsData depositMethodsData) {
        // The child fragment manager is used because the tab fragments are nested in this
        // fragment. A new adapter replaces any earlier one on each call.
        tabItemAdapter = new DepositTabItemAdapter(getActivity(), getChildFragmentManager(), depositMethodsData);
        viewPager.setAdapter(tabItemAdapter);
        tabs.setViewPager(viewPager);
        tabItemAdapter.notifyDataSetChanged();

    }

    @Override
    public void setDepositProgressIndicatorVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressbar.setVisibility(visibility);
    }

    @Override
    public void setFailToRetrieveScreenVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        failToRetrieveScreen.setVisibility(visibility);
    }

    @Override
    public void setContainerVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        container.setVisibility(visibility);
    }

    @Override
    public void setErrorDialogPrompt(String errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString("error_code_tag", errorCode);
        FailDialogViewImpl dialogView = new FailDialogViewImpl();
        dialogView.setArguments(bundle);
        dialogView.show(getFragmentManager(), FailDialogViewImpl.TAG);

        // After the dialog is shown, an error code that CredentialUtil does not accept as
        // authorized makes the navigator remove all other screens.
        if (!CredentialUtil.isUserAuthorized(errorCode)) {
            getScreenNavigator().removeAllOtherScreens();
        }

    }
}
