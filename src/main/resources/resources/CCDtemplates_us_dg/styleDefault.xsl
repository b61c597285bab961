<?xml version="1.0" encoding="UTF-8"?>
<!-- The style sheet of this kind of report: a browser shows the XML as the tree of its data. -->
<xsl:stylesheet id="style" version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="*">
    <ul><li><b><xsl:value-of select="local-name()"/></b><xsl:text> </xsl:text>
      <xsl:value-of select="normalize-space(text())"/><xsl:apply-templates select="*"/></li></ul>
  </xsl:template>
</xsl:stylesheet>
