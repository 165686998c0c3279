/*
 * Builds JAX-WS clients for the check services endpoint. When the class loads, a static
 * initializer turns a configured WSDL name into a URL. The no-argument constructor binds that URL
 * to the CheckService QName, and the getters return a proxy typed as CheckServicesPortType.
 * Callers wanting another WSDL or service name use the two-argument constructor.
 */
package wsdl.services.renratra.pt.services;

import com.renratra.utils.ws.config.EvoServicesWsdlLocation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "CheckService", 
                  targetNamespace = "http://pt.renratra.services.wsdl/Services") 
public class CheckService extends Service {

    /**
     * Holds the resolved location, or null when building the URL threw MalformedURLException.
     */
    private final static URL CHECKSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(CheckService.class.getName());

    static { 
        URL url = null;
        try { 
            // Resolving against the package directory lets a relative configured name point beside
            // this class; an absolute spec replaces the base entirely.
            URL baseUrl= CheckService.class.getResource(".");
            url = new URL(baseUrl, EvoServicesWsdlLocation.getCheckServicesWsdl() );
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: '" + EvoServicesWsdlLocation.getCheckServicesWsdl()+ "', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // Assigned outside the try so the final field gets exactly one value on both the success
        // and the failure path.
        CHECKSERVICE_WSDL_LOCATION = url;
    } 

    public CheckService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public CheckService() { 
        super(CHECKSERVICE_WSDL_LOCATION, new QName("http://pt.renratra.services.wsdl/Services", "CheckService")); 
    } 


    /**
     *
     * @return
     *     returns CheckServicesPortType
     */
    @WebEndpoint(name = "CheckServicesPortType")
    public CheckServicesPortType getCheckServicesPortType() {
        return super.getPort(new QName("http://pt.renratra.services.wsdl/Services", "CheckServicesPortType"), CheckServicesPortType.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CheckServicesPortType
     */
    @WebEndpoint(name = "CheckServicesPortType")
    public CheckServicesPortType getCheckServicesPortType(WebServiceFeature... features) {
        // Same port lookup as the no-argument form, with the given features applied to the proxy.
        return super.getPort(new QName("http://pt.renratra.services.wsdl/Services", "CheckServicesPortType"), CheckServicesPortType.class, features);
    }

}
