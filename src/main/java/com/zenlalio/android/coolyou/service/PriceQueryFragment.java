/*
 * Hosts the price query screen: three spinners for product, repair item and parts, a query button,
 * a call link, a weibo link and a web view that shows the resulting policy page. onCreate starts
 * PriceInitTask to fetch the option lists and creates the shared PriceSelection. onCreateView
 * inflates the layout, configures the web view and attaches the listeners. The spinner listeners
 * write into the selection, QueryClickListener passes it to PriceUrlTask, and that task loads the
 * returned URL into the web view. The helper classes read and write the package-private fields
 * directly.
 */
package com.zenlalio.android.coolyou.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;

@SuppressLint("SetJavaScriptEnabled")
public class PriceQueryFragment extends Fragment {
    
    /**
     * The label is stored under the price argument key, and the framework keeps fragment arguments
     * when it recreates the fragment.
     */
    static PriceQueryFragment newInstance(String displayLabel){
        PriceQueryFragment queryFragment = new PriceQueryFragment();
        Bundle args = new Bundle();
        args.putString("price", displayLabel);
        queryFragment.setArguments(args);
        
        return queryFragment;
    }
    
	/**
	 * Both URLs are built once at class load from ServiceUtils.getServerHost, so a host change at
	 * runtime is not seen here.
	 */
	static final String PRICE_ITEM_URL = "http://" + ServiceUtils.getServerHost() + "/mobile/mobileProduct/mobileProduct/policyItem.json?";
	static final String POLICY_URL = "http://" + ServiceUtils.getServerHost() + "/mobile/mobileProduct/mobileProduct/policy.json";
	
	WebView webView;
	Spinner productSpinner;
	Spinner repairSpinner;
	Spinner partsSpinner;
	
	/**
	 * These fields are package-private so that the listener and task classes in this package can
	 * read and fill them.
	 */
	String productItems[];
	String repairItems[];
	String partsItems[];
	private Button queryButton;
	TextView callView;
	private TextView weiboView;
	
	ArrayAdapter<String> productAdapter;
	ArrayAdapter<String> repairAdapter;
	ArrayAdapter<String> partsAdapter;
	
	/**
	 * The spinner listeners write into this object, and QueryClickListener passes the same
	 * instance to PriceUrlTask; a field stays null until its spinner reports a selection.
	 */
	PriceSelection selection;
	
	/**
	 * The listeners are created when the fragment is constructed, before any view exists, and are
	 * only attached in onCreateView.
	 */
	private AdapterView.OnItemSelectedListener productSelectListener = new ProductSelectListener(this);
    
    private AdapterView.OnItemSelectedListener repairSelectListener = new RepairSelectListener(this);
    
    private AdapterView.OnItemSelectedListener partsSelectListener = new PartsSelectListener(this);
    
    private View.OnClickListener queryClickListener = new QueryClickListener(this);
    
    private View.OnClickListener callClickListener = new CallClickListener(this);
    
    private View.OnClickListener weiboClickListener = new WeiboClickListener(this);
    
    /**
     * Starts a VIEW intent for the URL from the application context, which needs
     * FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
     */
    public void openUrl(String url){
		Uri mUri = Uri.parse(url);
		Intent mBrowserIntent = new Intent("android.intent.action.VIEW", mUri);
		mBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppState.getApplicationContext().startActivity(mBrowserIntent);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task starts before selection is assigned, but its result is applied on the main
        // thread only after onCreate returns, so selection is already set by then.
        PriceInitTask initTask = new PriceInitTask(this);
        initTask.execute();
        selection = new PriceSelection();
    }
	
    @Override
	public void onDestroy() {
		super.onDestroy();
	}
    
    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_price_query, container, false);
        
        queryButton = (Button) view.findViewById(R.id.query_price);
        productSpinner = (Spinner) view.findViewById(R.id.product_model);
        repairSpinner = (Spinner) view.findViewById(R.id.repair_item);
        partsSpinner = (Spinner) view.findViewById(R.id.parts_name);
        callView = (TextView)view.findViewById(R.id.iphone_num);
        weiboView = (TextView)view.findViewById(R.id.sina_weibo);
        webView = (WebView) view.findViewById(R.id.policy_url);
        
        // JavaScript is enabled for the policy page, file access is disabled and zoom controls are
        // off; PageViewClient and JsDialogHandler are installed as the view and chrome clients.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new PageViewClient());
        webView.setWebChromeClient(new JsDialogHandler(getActivity()));
        
        // The listeners are attached here because the views only exist after inflation, and a
        // recreated view gets the same listener instances.
        productSpinner.setOnItemSelectedListener(productSelectListener);
        repairSpinner.setOnItemSelectedListener(repairSelectListener);
        partsSpinner.setOnItemSelectedListener(partsSelectListener);
        
        queryButton.setOnClickListener(queryClickListener);
        callView.setOnClickListener(callClickListener);
        weiboView.setOnClickListener(weiboClickListener);

        return view;
    }
}
