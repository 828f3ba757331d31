/*
 * Fetches one product by id from the PrestaShop products URL and reduces the parsed list to its
 * first entry. When online, the constructor builds the URL as products/idProduct, adds each
 * ContentValues entry as a body parameter and starts the call. Offline, it hands a failed
 * ResponseObject to the listener right away. processResponse sets exception for a null result, a
 * false success flag or a null list.
 */
package com.Galvinor.webservices.prestashop;

import android.content.ContentValues;
import android.content.Context;

import com.Galvinor.objects.prestashop.GetProductsResult;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.webservices.WebserviceBaseRequest;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

import java.util.Map;

public class GetPrestaProduct extends WebserviceBaseRequest<GetProductsResult>
{
	

	public GetPrestaProduct(Context context, int idProduct, ContentValues parameters, RequestListener l)
	{
		super(context, l);
		Config.log("IDPRODUCT = " + idProduct);
		
		if(Utils.isOnline(context))
		{
			// For idProduct 12 the path ends in products/12.
			com.koushikdutta.ion.builder.Builders.Any.B builder = Ion.with(mContext).load(ClassUrl.getUrlPrestashop() + "products" + "/" + idProduct);
			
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
					// An empty list sets neither data nor exception, so the caller gets a response
					// with both null.
					if(result.getProducts().size() > 0)
					{
						response.data = result.getProducts().get(0);
					}
				}
				else
				{
					response.exception = new Exception("Error product null");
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
		// This is the same id 0 as the category and product list requests, so the id alone does
		// not tell them apart.
		return 0;
	}



}
