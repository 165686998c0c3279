/*
 * Holds a message text and its kind for the client; with no getters, it is serialized from its
 * fields.
 */
package shst.medicina.fichasclinicas.beans;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * A message for the client's user, with its kind.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class EvoMessageBean {
	private EvoMessageTypeBean type;
	private String messageData;

	public void setType(EvoMessageTypeBean type) {
		this.type = type;
	}

	public void setMessageData(String messageData) {
		this.messageData = messageData;
	}
}
