/*
 * Requests the shop categories from the PrestaShop URL given by ClassUrl and turns the parsed
 * reply into a ResponseObject. The constructor starts the call at once when online, sending every
 * ContentValues entry as a body parameter and parsing the reply into GetProductCategResult.
 * Offline, it reports failure straight to the listener. processResponse checks the result in three
 * steps (null, success flag, then the category list) and sets either data or exception.
 */
package com.Galvinor.webservices.prestashop;

import android.content.ContentValues;
import android.content.Context;

import com.Galvinor.objects.prestashop.GetProductCategResult;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.webservices.WebserviceBaseRequest;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

import java.util.Map;

public class GetPrestaCateg extends WebserviceBaseRequest<GetProductCategResult>
{
	public GetPrestaCateg(Context context, ContentValues parameters, RequestListener l)
	{
		super(context, l);
		if(Utils.isOnline(context))
		{
			com.koushikdutta.ion.builder.Builders.Any.B builder = Ion.with(mContext).load(ClassUrl.getUrlPrestashop() + "categories");
			
			for (Map.Entry<String, Object> item : parameters.valueSet())
			{
				Config.log("Key = " + item.getKey());
				Config.log("Value = " + item.getValue());
				Config.log("-----------------------------");
				// A null value in parameters throws NullPointerException here, since toString is
				// called on it.
				builder.setBodyParameter(item.getKey(), item.getValue().toString());
				
			}
			
			// The anonymous TypeToken subclass keeps the generic type for Gson; this request is
			// the callback and mFuture keeps the pending call.
			mFuture = builder.as(new TypeToken<GetProductCategResult>() {}).setCallback(this);	
		}
		else
		{
			//Si no hay conexión retorno error de conexión
			ResponseObject response = new ResponseObject();
			response.exception = new Exception("Error");
			mListener.onRequestFailed(response);
		}

	}

	@Override
	public ResponseObject processResponse(GetProductCategResult result)
	{
		ResponseObject response = new ResponseObject();
		response.requestId = getRequestId();
		
		if(result != null)
		{
			if(result.getSuccess())
			{
				if(result.getPrestaCategs() != null)
				{
					response.data = result.getPrestaCategs();
				}
				else
				{
					response.exception = new Exception("Error products null");
				}
			}
			else
			{
				response.exception = new Exception("Error not Success");
			}
		}	
		else
		{
			response.exception = new Exception("Error");
		}	
	
		return response;
	}

	@Override
	public int getRequestId()
	{
		return 0;
	}



}
