<?xml version="1.0" encoding="UTF-8"?>
<!-- Rows and cells of the LUN Info report page: the page's columns name the child elements of
     each LUN; a template LUNInfo<XmlId> makes the cells that are not one plain child. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:data="urn:cap-data">
  <xsl:variable name="LUNInfoRows" select="/xsl:stylesheet/data:data/Cap/Luns/Lun"/>

  <xsl:template name="LUNInfoHosts">
    <xsl:for-each select="Hosts/HostName">
      <xsl:if test="position() &gt; 1">, </xsl:if>
      <xsl:value-of select="."/>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="LUNInfoState">
    <xsl:for-each select="State">
      <xsl:if test="position() &gt; 1">, </xsl:if>
      <xsl:value-of select="."/>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
