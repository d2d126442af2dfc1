/*
 * Binder that hands the AWSService it was built with to clients bound to the service.
 */
package unnamed;

import android.os.Binder;

import com.renlatix.service.AWSService;

public final class ServiceBinder extends Binder
{

  private AWSService service;


  public ServiceBinder(  AWSService service  )
  {
    this.service = service;
  }


  public final AWSService getService()
  {
    return service;
  }
}
