/*
 * Holds dotted key strings grouped by prefix into authority, encryption, cloud, agent and run
 * sections. Each value is its field name with the first underscore turned into a dot, so
 * authority_defaultPassword holds "authority.defaultPassword". The class has only static final
 * String fields, with no methods or state. Each field is a compile-time constant, so its text is
 * copied into every class that reads it.
 */
package com.belsatia.common.constant;

public class Application {

  // ****************************************************************************************
  //                                        authority
  // ****************************************************************************************
  public static final String authority_defaultPassword = "authority.defaultPassword";

  public static final String authority_noLogin = "authority.noLogin";

  public static final String authority_guest = "authority.guest";

  public static final String authority_admin = "authority.admin";

  public static final String authority_interface = "authority.interface";

  // ****************************************************************************************
  //                                        encryption
  // ****************************************************************************************
  public static final String encryption_aes = "encryption.aes";

  /**
   * Sits beside encryption.aes as a sibling under the same encryption prefix; each value is only
   * key text and carries no algorithm setting itself.
   */
  public static final String encryption_idea = "encryption.idea";

  // ****************************************************************************************
  //                                        cloud
  // ****************************************************************************************
  public static final String cloud_initPassword = "cloud.initPassword";

  // ****************************************************************************************
  //                                        agent
  // ****************************************************************************************
  public static final String agent_port = "agent.port";

  public static final String agent_protocol = "agent.protocol";

  public static final String agent_encryption = "agent.encryption";

  /**
   * Ends in udp like run_udp below, but the differing prefix keeps the two keys distinct:
   * agent.udp versus run.udp.
   */
  public static final String agent_udp = "agent.udp";

  // ****************************************************************************************
  //                                        run
  // ****************************************************************************************
  public static final String run_model = "run.model";

  public static final String run_language = "run.language";

  public static final String run_tokenMaxTime = "run.tokenMaxTime";

  public static final String run_udp = "run.udp";

  public static final String run_videoInspection = "run.videoInspection";

}
