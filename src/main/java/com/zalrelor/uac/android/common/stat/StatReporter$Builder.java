package com.zalrelor.uac.android.common.stat;

import com.zalrelor.uac.android.common.util.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter$Builder
{
	private JSONObject jsonObject = new JSONObject();
	
	public StatReporter$Builder append(String name , String value)
	{
		try{
			if(!StatReporter.isEmpty(value))
			{
				jsonObject.put(name, value);
			}
		}catch(JSONException e)
		{
			LOG.d("StatReporter", "[key:" + name + "][value:" + value + "] put to json object failed(JSONException): " + e.getMessage());
		}
		return this;
	}
	
	public void submit(String type)
	{
		StatReporter.submit(type, jsonObject.toString());
	}
}
