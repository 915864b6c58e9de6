// Injected once into each page of a page card. Reports what the user has selected for sharing
// through the bridge function setSelectedShareContent: '[{"p":text}]' for selected text,
// '[{"img":url}]' for a long-pressed image, "" when nothing is selected.
(function () {
    function report(content) {
        var message = {
            func: "setSelectedShareContent",
            params: content,
            __msg_type: "call",
            __msg_callback_id: ""
        };
        prompt("gt_rabbithole=" + JSON.stringify(message));
    }

    document.addEventListener("selectionchange", function () {
        var text = String(window.getSelection());
        report(text.length > 0 ? JSON.stringify([{p: text}]) : "");
    });

    document.addEventListener("contextmenu", function (event) {
        var target = event.target;
        if (target && target.tagName === "IMG" && target.src) {
            report(JSON.stringify([{img: target.src}]));
        }
    });
})();
