/*
 * Two-digit string codes for the platform components, numbered 01 to 28 with no gaps. Each code is
 * zero-padded to two characters, so all codes have the same length and sort in numeric order when
 * compared as strings.
 */
package com.galsavik.telco.framework.clearcode;

public interface MSName {
	String VNF_Lifecycle_Manager="01";
	String VNF_Catalog="02";
	String Network_Services_Catalog="03";
	String Network_Slicing_and_Service_Chaining_Manager="04";
	String Physical_and_Virtual_Resource_Manager="05";
	String Elastic_Load_Balancer="06";
	String Identity_and_Access_Manager="07";
	String Command_Line_Interface="08";
	String Central_Logging_Manager="09";
	String Event_Routing_Manager="10";
	String NFV_Infrastructure_Monitoring_Manager="11";
	String Assurance_Manager="12";
	String Performance_Manager="13";
	String Policy_Execution_Engine="14";
	String Capacity_Monitoring_Manager="15";
	String Release_Management_Repository="16";
	String Configuration_Manager_and_GCT="17";
	String NFV_Platform_Decision_Analytics="18";
	String Platform_NoSQL_Data_store="19";
	String Platform_Schedulers_and_Cron_Jobs="20";
	String VNF_Backup_and_Upgrade_Manager="21";
	String Platform_External_API_Adapter_and_Gateway="22";
	String Generic_CSV_Decoder_and_Indexer="23";
	String Generic_XML_Decoder_and_Indexer="24";
	String Generic_JSON_Decoder_and_Indexer="25";
	String OpenStack_API_Adapter="26";
	String SDN_Controller_Adapter="27";
	String Platform_Operations_Administration_and_Maintenance_Manager="28";
}
