/*
 * Builds JAX-WS clients for the Telemetry web service. A static initializer resolves the
 * configured WSDL location once per class load. The no-argument constructor combines that location
 * with the TelemetryService QName, and the two getters hand back a TelemetryPortType proxy, with
 * or without extra features. The two-argument constructor bypasses the configured location
 * altogether.
 */
package wsdl.services.renratra.pt.telemetry;

import com.renratra.utils.ws.config.EvoServicesWsdlLocation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "TelemetryService", 
                  targetNamespace = "http://pt.renratra.services.wsdl/Telemetry") 
public class TelemetryService extends Service {

    /**
     * Null when the configured name could not be turned into a URL; otherwise the resolved WSDL
     * address.
     */
    private final static URL TELEMETRYSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(TelemetryService.class.getName());

    static { 
        URL url = null;
        try { 
            // A relative configured name is resolved against this class's package directory, and
            // an absolute one keeps its own scheme and host.
            URL baseUrl= TelemetryService.class.getResource(".");
            url = new URL(baseUrl, EvoServicesWsdlLocation.getTelemetryWsdl() );
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: '" + EvoServicesWsdlLocation.getTelemetryWsdl()+ "', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // Only the log warnings record a failure here; the field is still assigned, as null.
        TELEMETRYSERVICE_WSDL_LOCATION = url;
    } 

    public TelemetryService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public TelemetryService() { 
        super(TELEMETRYSERVICE_WSDL_LOCATION, new QName("http://pt.renratra.services.wsdl/Telemetry", "TelemetryService")); 
    } 


    /**
     *
     * @return
     *     returns TelemetryPortType
     */
    @WebEndpoint(name = "TelemetryPort")
    public TelemetryPortType getTelemetryPort() {
        // The QName has to name a port that the WSDL declares for this service.
        return super.getPort(new QName("http://pt.renratra.services.wsdl/Telemetry", "TelemetryPort"), TelemetryPortType.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns TelemetryPortType
     */
    @WebEndpoint(name = "TelemetryPort")
    public TelemetryPortType getTelemetryPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://pt.renratra.services.wsdl/Telemetry", "TelemetryPort"), TelemetryPortType.class, features);
    }

}
