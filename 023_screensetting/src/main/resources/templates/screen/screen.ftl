<!DOCTYPE html>
<#-- The display for one screen slot (first, second, third): shows the page that the screen
     setting stream names and follows its switches. -->
<html>
<head>
<meta charset="UTF-8">
<title>screen ${screenType?html}</title>
<style>html,body,iframe{margin:0;border:0;width:100%;height:100%;}</style>
</head>
<body>
<iframe id="screen" data-screen-type="${screenType?html}"></iframe>
<script>
var source = new EventSource("../screenSetting/swidtchScreen/${screenType?url('UTF-8')}");
source.onmessage = function (e) {
	var frame = document.getElementById("screen");
	if (frame.getAttribute("src") !== e.data) {
		frame.setAttribute("src", e.data);
	}
};
</script>
</body>
</html>
