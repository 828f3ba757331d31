/*
 * Loads the product list from the PrestaShop products URL and hands the whole list back through a
 * ResponseObject. Construction starts the work: when online, each ContentValues entry becomes a
 * body parameter and the reply is parsed as GetProductsResult with this request as the callback.
 * When offline, the listener's onRequestFailed is called before the constructor returns.
 * processResponse either sets data to the full list, logging each product name, or sets an
 * exception for a null result, a false success flag or a null list.
 */
package com.Galvinor.webservices.prestashop;

import android.content.ContentValues;
import android.content.Context;

import com.Galvinor.objects.prestashop.GetProductsResult;
import com.Galvinor.objects.prestashop.PrestaProduct;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.webservices.WebserviceBaseRequest;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

import java.util.Map;

public class GetPrestaProducts extends WebserviceBaseRequest<GetProductsResult>
{
	public GetPrestaProducts(Context context, ContentValues parameters, RequestListener l)
	{
		super(context, l);
		// Offline, no Ion request is built and mFuture is not assigned here.
		if(Utils.isOnline(context))
		{
			com.koushikdutta.ion.builder.Builders.Any.B builder = Ion.with(mContext).load(ClassUrl.getUrlPrestashop() + "products");
			
			for (Map.Entry<String, Object> item : parameters.valueSet())
			{
				Config.log("Key = " + item.getKey());
				Config.log("Value = " + item.getValue());
				Config.log("-----------------------------");
				builder.setBodyParameter(item.getKey(), item.getValue().toString());
				
			}
			
			mFuture = builder.as(new TypeToken<GetProductsResult>() {}).setCallback(this);	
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
	public ResponseObject processResponse(GetProductsResult result)
	{
		ResponseObject response = new ResponseObject();
		response.requestId = getRequestId();
		
		if(result != null)
		{
			if(result.getSuccess())
			{
				if(result.getProducts() != null)
				{
					// The list is passed as is, so an empty list gives data as an empty list
					// rather than an exception.
					response.data = result.getProducts();
					for (PrestaProduct prod : result.getProducts())
					{
						Config.log("PROD NAME = " + prod.getName());
					}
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
