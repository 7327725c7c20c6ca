/*
 * Receives a purchase check in stages: local and server starts and results, with add-ons split
 * into bought and not bought, then an overall verdict.
 */
package cz.dorvezo.shop;

import java.util.List;

public interface ShopListener
{
	void onServerCheckStart();

	void onLocalCheckStart();

	void onResult( boolean isAllowed );

	void onLocalResult( boolean result, List<String> bought, List<String> notBought );

	void onServerResult( boolean result, List<String> bought, List<String> notBought );
}
