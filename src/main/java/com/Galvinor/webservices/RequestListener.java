package com.Galvinor.webservices;

/**
 * <p>
 * Listener per i richiami a Webservice Manager
 * </p>
 * 
 */
public interface RequestListener {

	/**
	 * Metodo utilizzato per il ritorno di Request.
	 * 
	 * @param response
	 *            Oggetto di tipo ResponseObject contenente l'insieme dei dati
	 *            rivienici dal WebService richiesto
	 */
	public void onRequestCompleted(ResponseObject response);

	/**
	 * Metodo utilizzato per il ritorno di Request fallite.
	 * 
	 * @param response
	 *            Oggetto di tipo ResponseObject
	 */
	public void onRequestFailed(ResponseObject response);

}
