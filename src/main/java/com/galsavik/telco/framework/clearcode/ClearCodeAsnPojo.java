/*
 * Holds one clear-code record and describes it as an ASN.1 SEQUENCE so the org.bn coder can
 * BER-encode it, with context tags 0 to 7 in field order. Instances are reused:
 * ClearCodeAsnUtility.writeASNForClearCode stamps the end time and category, encodes the record,
 * then calls reset and returns it to the pool. Callers therefore fill a record (start time,
 * optional ids, clear codes) and hand it to the writer once. After that they must not touch it,
 * because it may already hold another record's data.
 */
package com.galsavik.telco.framework.clearcode;

import com.galsavik.telco.framework.resource.ResourceBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.annotations.ASN1SequenceOf;
import org.bn.annotations.ASN1String;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Sequence(name = "PCRFClearCodeAsnPojo", isSet = false)
public class ClearCodeAsnPojo implements IASN1PreparedElement, GenericWorkerThreadInterface{

	/**
	 * Required in the encoding (tag 0), but anything set here is overwritten with the node name
	 * just before encoding.
	 */
	@ASN1String(name = "", stringType = 12, isUCS = false)
	@ASN1Element(name = "category", isOptional = false, hasTag = true, tag = 0, hasDefaultValue = false)
	private String category = null;

	/**
	 * Required (tag 1); it is filled only by setStartTime, so a record that never calls it encodes
	 * with a null start time.
	 */
	@ASN1String(name = "", stringType = 12, isUCS = false)
	@ASN1Element(name = "startTime", isOptional = false, hasTag = true, tag = 1, hasDefaultValue = false)
	private String startTime = null;

	/**
	 * Required (tag 2); the writer sets it to the encode time, so the caller does not need to.
	 */
	@ASN1String(name = "", stringType = 12, isUCS = false)
	@ASN1Element(name = "endTime", isOptional = false, hasTag = true, tag = 2, hasDefaultValue = false)
	private String endTime = null;

	/**
	 * Optional (tag 3); a null value is left out of the encoding.
	 */
	@ASN1String(name = "", stringType = 12, isUCS = false)
	@ASN1Element(name = "correlationId", isOptional = true, hasTag = true, tag = 3, hasDefaultValue = false)
	private String correlationId = null;
	

	/**
	 * Starts empty rather than null; the writer queues a record for the file only when this list
	 * holds at least one entry.
	 */
	@ASN1String(name = "", stringType = 12, isUCS = false)
	@ASN1SequenceOf(name = "clearCodes", isSetOf = false)
	@ASN1Element(name = "clearCodes", isOptional = true, hasTag = true, tag = 4, hasDefaultValue = false)
	private Collection<String> clearCodes = new ArrayList<String>();
	
	@ASN1String(name = "", stringType = 12, isUCS = false)
	@ASN1Element(name = "nsId", isOptional = true, hasTag = true, tag = 5, hasDefaultValue = false)
	private String nsId = null;
	
	@ASN1String(name = "", stringType = 12, isUCS = false)
	@ASN1Element(name = "vimId", isOptional = true, hasTag = true, tag = 6, hasDefaultValue = false)
	private String vimId = null;
	
	@ASN1String(name = "", stringType = 12, isUCS = false)
	@ASN1Element(name = "vnfId", isOptional = true, hasTag = true, tag = 7, hasDefaultValue = false)
	private String vnfId = null;
	

	
	public String getNsId() {
		return nsId;
	}

	public String getVimId() {
		return vimId;
	}

	public String getVnfId() {
		return vnfId;
	}

	public String getCategory() {
		return category;
	}
	
	public void setNsId(String nsId) {
		this.nsId = nsId;
	}

	public void setVimId(String vimId) {
		this.vimId = vimId;
	}

	public void setVnfId(String vnfId) {
		this.vnfId = vnfId;
	}

	public void setCategory(String value) {
		this.category = value;
	}

	public String getCorrelationId() {
		return correlationId;
	}

	public void setCorrelationId(String value) {
		this.correlationId = value;
	}

	/**
	 * Stores node name, then level, then value, with no separators, even though the parameters
	 * come in the order value, level. For example, node "N1", level ClearCodeLevel.TIMEOUT "4" and
	 * value "17" are stored as "N1417".
	 */
	public void addClearCode(String value,String ClearCodelevel) {
		this.clearCodes.add((ResourceBuilder.clearCode().xdrNodeName)+ClearCodelevel+value);
	}
	
	/**
	 * Returns the field itself, not a copy, so adding to the returned collection changes the
	 * record.
	 */
	public Collection<String>getClearCodes()
	{
		return this.clearCodes;
	}
	
	

	public String getStartTime() {
		return this.startTime;
	}

	/**
	 * Stamps the current local time to the millisecond, in the same pattern the writer uses for
	 * the end time, so the two fields can be compared directly.
	 */
	public void setStartTime() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");
		this.startTime = sdf.format(date);
	}
	
	public String getEndTime() {
		return this.endTime;
	}

	public void setEndTime(String value) {
		this.endTime = value;
	}

	/**
	 * Left empty because no element declares a default value.
	 */
	@Override
	public void initWithDefaults() {
	}

	/**
	 * Built once from this class's annotations and shared by every instance; the coder reads the
	 * field layout from it instead of reflecting on each encode.
	 */
	private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(ClearCodeAsnPojo.class);
	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}

	/**
	 * Assigns a new list instead of clearing the old one, so a collection obtained earlier through
	 * getClearCodes keeps its entries and is no longer linked to this record.
	 */
	@Override
	public void reset() {
		category = null;
		 correlationId = null;
		 startTime = null;
		 endTime = null;
		 this.clearCodes = new ArrayList<String>();
		 vimId = null;  
		 vnfId = null;  
		 nsId = null;   
	}
	
	
}
