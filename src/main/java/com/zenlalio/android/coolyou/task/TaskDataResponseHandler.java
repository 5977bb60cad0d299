/*
 * Turns the outcome of one task-list request into a Message posted to the loader's handler.
 * onSuccess reads the body as JSON and builds task data only when result is 1 and the loader's
 * requestCode is 531. Any other response that parses is reported with the body's message string.
 * The loader supplies the log tag, the request code and the target handler, and this class only
 * reads them. A missing key or an unparsable value throws JSONException, which ends in the same
 * code that onFailure sends.
 */
package com.zenlalio.android.coolyou.task;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the task-list response and reports to the loader's handler: 530 with three TaskGroups,
 * 534 with the server message, or 535 when the request or parsing fails.
 */
class TaskDataResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Source of logTag, requestCode and handler; every outcome message is sent through
     * loader.handler.
     */
    final TaskHttpRequest loader;

    TaskDataResponseHandler(TaskHttpRequest request) {
        this.loader = request;
    }

    /**
     * Logs and posts 535 to the loader's handler, so a failed request is reported like a
     * parsing failure.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.d(this.loader.logTag, "Loading data is failure");
        Message msgFailure = new Message();
        msgFailure.what = 535;
        this.loader.handler.sendMessage(msgFailure);
    }

    public void onStart() {
        super.onStart();
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.d(this.loader.logTag, "Loading data is success");
        // The String(byte[]) constructor decodes the body with the platform default charset.
        String temp = new String(responseBody);
        try {
            JSONObject jsonRes = new JSONObject(temp);
            // A missing result key throws here and ends in the catch as 535, not as 534.
            if (jsonRes.getInt("result") == 1) {
                JSONObject dataObject;
                // Only request code 531 is parsed as task data; result 1 with any other code falls
                // through to the message reply below.
                if (this.loader.requestCode == 531) {
                    dataObject = jsonRes.getJSONObject("data");
                    JSONObject newhandObject = dataObject.getJSONObject("newhand");
                    JSONObject dailyObject = dataObject.getJSONObject("daytask");
                    JSONObject achiveObject = dataObject.getJSONObject("achitask");

                    // groups and realGroups are filled in the same order, so index i pairs each
                    // JSON section with its TaskGroup; the receiver finds newhand, daily and
                    // achive at indices 0, 1 and 2.
                    ArrayList<JSONObject> groups = new ArrayList();
                    groups.add(newhandObject);
                    groups.add(dailyObject);
                    groups.add(achiveObject);

                    TaskGroup newhand = new TaskGroup();
                    TaskGroup daily = new TaskGroup();
                    TaskGroup achive = new TaskGroup();
                    ArrayList<TaskGroup> realGroups = new ArrayList();
                    realGroups.add(newhand);
                    realGroups.add(daily);
                    realGroups.add(achive);

                    // For each section, total and completed set the group's counts and each
                    // element of datas becomes one TaskItem appended to that group's tasks; an
                    // empty datas array adds nothing.
                    for (int i = 0, lenght = groups.size(); i < lenght; i++) {
                        ((TaskGroup) realGroups.get(i)).totalCount = ((JSONObject) groups.get(i)).getInt("total");
                        ((TaskGroup) realGroups.get(i)).doneCount = ((JSONObject) groups.get(i)).getInt("completed");
                        JSONArray datas = ((JSONObject) groups.get(i)).getJSONArray("datas");
                        for (int j = 0, len = datas.length(); j < len; j++) {
                            // Every key read here is required: a missing one, or a non-numeric
                            // value for an int field, in any task aborts the whole response to
                            // 535, and no partial groups are sent.
                            JSONObject task = datas.getJSONObject(j);
                            TaskItem item = new TaskItem();
                            item.rewardStatus = task.getString("status");
                            item.id = task.getString("taskid");
                            item.uid = task.getString("uid");
                            item.finishedCount = task.getInt("donenums");
                            item.requiredCount = task.getInt("nums");
                            item.name = task.getString("name");
                            item.description = task.getString("description");
                            item.reward = task.getString("reward_cn");
                            item.prize = task.getInt("prize");
                            item.bonus = task.getInt("bonus");
                            item.url = task.getString("thread_url");
                            item.subject = task.getString("subject");
                            item.tid = task.getString("tid");
                            item.fid = task.getString("fid");
                            ((TaskGroup) realGroups.get(i)).tasks.add(item);
                        }
                    }
                    Message msg = new Message();
                    msg.what = 530;
                    Log.d(this.loader.logTag, "TASKDATA_TOUI");
                    // The receiver must cast obj back to an ArrayList of TaskGroup.
                    msg.obj = realGroups;
                    this.loader.handler.sendMessage(msg);
                    return;
                }
                // Reached when result is 1 but requestCode is not 531.
                String messageStr = jsonRes.getString("message");
                Message message = new Message();
                message.what = 534;
                Log.d(this.loader.logTag, "TASKDATA_MSG");
                message.obj = messageStr;
                this.loader.handler.sendMessage(message);
                return;
            }
            // Reached when result is not 1; a body without a message key throws instead and
            // becomes 535.
            String messageStr = jsonRes.getString("message");
            Message message = new Message();
            message.what = 534;
            Log.d(this.loader.logTag, "TASKDATA_MSG");
            message.obj = messageStr;
            this.loader.handler.sendMessage(message);
        } catch (JSONException e) {
            // Any JSON problem on any path above, including a missing message, ends here as 535.
            e.printStackTrace();
            Message msgException = new Message();
            msgException.what = 535;
            this.loader.handler.sendMessage(msgException);
            Log.d(this.loader.logTag, "LoadData Exception Msg Success");
        }
    }
}
