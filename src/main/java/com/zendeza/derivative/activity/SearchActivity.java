/*
 * Runs a keyword search screen: the user types or picks a keyword, it is recorded in a
 * comma-separated history string in shared preferences, and SearchDetailActivity is started with
 * it under "search_key" before this screen finishes. onCreate binds views and listeners, then
 * loadHistory splits the stored string into the history list. Typing goes to a text watcher, and
 * suggestions are fetched through fetchAssociate into a separate list. The search button and
 * searchHistoryItem both go through saveKeyword, which keeps the newest keyword first.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.session.AppConstants;
import request.Request;
import core.HttpRequest;
import app.dialog.ToastUtil;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

public class SearchActivity extends DerivativeActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText keywordInput;
    private TextView clearHistoryButton;
    private ListView historyListView;
    /**
     * History keywords as last split from preferences, newest first; they back the history
     * adapter.
     */
    private String[] historyKeys;
    private SearchHistoryAdapter historyAdapter;
    private SharedPreferences preferences;
    /**
     * Copy of the stored history string taken in loadHistory; saveKeyword checks it and prepends
     * to it, and clearing history resets it to empty.
     */
    private String storedKeys;
    ImageView clearKeyButton;
    ImageView searchButton;
    TextView cancelButton;
    LinearLayout historyLayout;
    ListView associateListView;
    /**
     * Client used by fetchAssociate for suggestion requests.
     */
    private HttpRequest httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_search);

        httpClient = new HttpRequest();
        httpClient.setCacheExpiry(0L);

        backButton = (ImageView) findViewById(R.id.iv_left_back);
        keywordInput = (EditText) findViewById(R.id.et_input_key);
        clearKeyButton = (ImageView) findViewById(R.id.iv_clear_key);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        cancelButton = (TextView) findViewById(R.id.tv_right_cancel);
        historyListView = (ListView) findViewById(R.id.lv_key_history);
        clearHistoryButton = (TextView) findViewById(R.id.tv_clear_key_history);
        historyLayout = (LinearLayout) findViewById(R.id.ll_key_history);
        associateListView = (ListView) findViewById(R.id.lv_associate);

        backButton.setOnClickListener(this);
        keywordInput.setOnClickListener(this);
        clearKeyButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);

        // The screen starts with the history panel shown and the suggestion list hidden.
        historyLayout.setVisibility(View.VISIBLE);
        associateListView.setVisibility(View.GONE);

        keywordInput.addTextChangedListener(new SearchTextWatcher(this));
        historyListView.setOnItemClickListener(new SearchItemClickListener(this));

        historyListView.setOnItemLongClickListener(new SearchItemLongClickListener(this));

        associateListView.setOnItemClickListener(new SearchSuggestClickListener(this));
        // History lives in this private preferences file under "key", and it must be opened before
        // loadHistory reads it.
        preferences = getSharedPreferences("app_data_store", MODE_PRIVATE);
        loadHistory();
    }

    private void loadHistory() {
        storedKeys = preferences.getString("key", "");

        // An empty or missing history hides the clear button and leaves the list without an
        // adapter; otherwise "b,a" becomes the rows b then a.
        if (!TextUtils.isEmpty(storedKeys)) {
            historyKeys = storedKeys.split(",");
            // Passing false selects the hot icon for every row.
            historyAdapter = new SearchHistoryAdapter(historyKeys, false);
            historyListView.setAdapter(historyAdapter);
        } else {
            clearHistoryButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                this.finish();
                ToastUtil.cancelToast();
                break;
            case R.id.iv_clear_key:
                String input = keywordInput.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    keywordInput.setText("");
                }
                break;
            case R.id.iv_search:

                // All spaces are removed, so " a b " searches for "ab" and a blank entry becomes
                // empty.
                String searchKey = keywordInput.getText().toString().replaceAll(" ", "");

                if (TextUtils.isEmpty(searchKey)) {
                    ToastUtil.showToast(context, "关键字不能为空！");
                    // Returning here leaves the screen open with no history written.
                    return;
                }

                // The keyword is saved before the detail screen starts, and finishing afterwards
                // takes this screen off the back stack.
                saveKeyword(searchKey);

                Intent intent = new Intent(this, SearchDetailActivity.class);
                intent.putExtra("search_key", searchKey);
                startActivity(intent);
                finish();

                break;
            case R.id.tv_right_cancel:
                finish();
                break;
            case R.id.tv_clear_key_history:

                // Writing an empty string makes loadHistory treat the history as absent on the
                // next visit, and resetting storedKeys sends the next save down the first-entry
                // branch.
                preferences.edit().putString("key", "").commit();
                storedKeys = "";

                historyListView.setVisibility(View.GONE);
                clearHistoryButton.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * 保存历史关键字
     *
     * @param searchKey
     */
    private void saveKeyword(String searchKey) {


        // The branch is chosen by storedKeys, read once in loadHistory and emptied by clearing
        // history.
        if (TextUtils.isEmpty(storedKeys)) {

            // For a first entry, the keyword alone becomes the whole history.
            preferences.edit().putString("key", searchKey).commit();

        } else {

            String keyHistory = preferences.getString("key", "");

            // The re-read string is split for the duplicate check, while the non-repeat write
            // below prepends to storedKeys.
            String[] historyKeys = keyHistory.split(",");

            boolean repeat = false;
            for (String str : historyKeys) {
                if (str.equals(searchKey)) {
                    repeat = true;
                }
            }

            if (!repeat) {
                // With history "c,a" and keyword "b", the stored result is "b,c,a".
                preferences.edit().putString("key", searchKey + "," + storedKeys).commit();
            } else {

                // A repeat is moved to the front: for "a,b,c" and "b", the loop collects "a,c,",
                // the trailing comma is cut, and "b,a,c" is stored.
                StringBuilder sb = new StringBuilder();

                for (String key : historyKeys) {
                    if (!key.equals(searchKey)) {
                        sb.append(key + ",");
                    }
                }

                // When the only entry equals the keyword, nothing remains and nothing is written,
                // so the history stays as that one keyword.
                if (sb.toString().length() > 0) {
                    String newHistory = sb.toString().substring(0, sb.toString().length() - 1);
                    preferences.edit().putString("key", searchKey + "," + newHistory).commit();
                }

            }
        }

    }


    /**
     * Shows keywords as rows with a text and an icon; each row's position serves as its item id.
     */
    class SearchHistoryAdapter extends BaseAdapter {

        private String[] keys;
        private boolean useSearchIcon;

        public SearchHistoryAdapter(String[] keys, boolean useSearchIcon) {
            this.keys = keys;
            this.useSearchIcon = useSearchIcon;
        }

        @Override
        public int getCount() {
            return keys.length;
        }

        @Override
        public Object getItem(int position) {
            return keys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates its own row from the history item layout.
            View view = View.inflate(SearchActivity.this, R.layout.listview_item_search_history, null);

            TextView keyHistory = (TextView) view.findViewById(R.id.tv_search_history);
            ImageView iconIV = (ImageView) view.findViewById(R.id.iv_history_icon);

            // The flag picks the magnifier drawable when true and the hot icon otherwise.
            if (useSearchIcon) {
                iconIV.setBackgroundResource(R.drawable.sousuo_fangdajing);
            } else {
                iconIV.setBackgroundResource(R.drawable.search_hot_icon);
            }

            keyHistory.setText(keys[position].toString());

            return view;
        }
    }

    /**
     * Takes the keyword from a history row's text view and strips its spaces, then follows the
     * same save-and-open path as the search button, without the empty check.
     */
    void searchHistoryItem(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_search_history);

        String searchKey = textView.getText().toString().replaceAll(" ", "");

        saveKeyword(searchKey);

        Intent intent = new Intent(SearchActivity.this, SearchDetailActivity.class);
        intent.putExtra("search_key", searchKey);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Any toast still showing is cancelled before the screen leaves, as the back icon also
        // does.
        ToastUtil.cancelToast();
        super.onBackPressed();
    }

    /**
     * Builds the suggestion URL by appending the keyword text to SEARCH_URL and sends a GET, with
     * the response handled by SearchSuggestCallback.
     */
    void fetchAssociate(CharSequence keyword) {
        String url = AppConstants.SEARCH_URL + keyword.toString();
        httpClient.send(Request.HttpMethod.GET, url, new SearchSuggestCallback(this));
    }


}
